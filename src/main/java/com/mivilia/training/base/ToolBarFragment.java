/*
 * Fragment base that wraps a subclass layout in fragment_toolbar. onCreateView inflates the
 * toolbar frame, looks up the toolbar views through the local findViewById, adds the layout from
 * getCreateView to fl_toolbar_content, binds ButterKnife to the whole tree, and then calls
 * onCreateView(View). Subclasses supply only those two abstract methods.
 */
package com.mivilia.training.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivilia.training.R;

public abstract class ToolBarFragment extends BaseFragment {

    ViewGroup frameLayout;

    protected View view;
    protected String TAG = getClass().getName();

    protected TextView tvTitle;
    protected ImageView ivLeft;
    protected ImageView ivRight;
    protected ImageView ivRightTwo;
    protected TextView tvRight;
    protected View toolbar;

    @Override
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before the lookups below, because findViewById returns null while
        // view is null. The layout is inflated without a parent, so the container's layout params
        // are not applied.
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_toolbar, null , false);
        toolbar = findViewById(R.id.rl_toolbar);
        frameLayout = (ViewGroup) findViewById(R.id.fl_toolbar_content);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivLeft = (ImageView) findViewById(R.id.iv_toolbar_left);
        ivRight = (ImageView) findViewById(R.id.iv_toolbar_right);
        tvRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ivRightTwo = (ImageView) findViewById(R.id.iv_toolbar_right_two);
        ivLeft.setOnClickListener(v -> getActivity().finish());

        // Added after the toolbar lookups and before binding, so that @BindView fields in the
        // subclass layout resolve.
        frameLayout.addView(LayoutInflater.from(getContext()).inflate(getCreateView(), null , false));

        ButterKnife.bind(this,view);//绑定

        // Runs last, once the toolbar fields and bindings are ready.
        onCreateView(view);
        return view;
    }

    /**
     * Searches only this fragment's inflated tree and returns null before onCreateView has run.
     */
    @Override
    protected View findViewById(int id) {
        if(null != view) {
            return view.findViewById(id);
        }
        return null;
    }

    @Override
    public abstract int getCreateView();

    @Override
    public abstract void onCreateView(View createView);
}
