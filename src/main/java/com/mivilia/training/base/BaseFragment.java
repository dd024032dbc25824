package com.mivilia.training.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mivilia.training.JYApplication;
import com.mivilia.training.provider.model.UserInfoResult;

/**
 * Base for app fragments. Subclasses supply the layout through getCreateView and set it up in
 * onCreateView(View), which runs after the ButterKnife binding.
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getName();

    protected View view;

    public UserInfoResult userInfoResult;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Filled before any view is built, as BaseActivity does for activities.
        userInfoResult = ((JYApplication) context.getApplicationContext()).getUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getCreateView(), container, false);
        ButterKnife.bind(this, view);//绑定
        onCreateView(view);
        return view;
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected View findViewById(int id) {
        if (null != view) {
            return view.findViewById(id);
        }
        return null;
    }

    public abstract int getCreateView();

    public abstract void onCreateView(View view);
}
