/*
 * Shows a gesture pad and, when available, the user's head image. A drawn code equal to the stored
 * gesture lock triggers LoginActivity's automatic login, while a mismatch sets the failure colour
 * and shows a toast. The forget link switches the host back to fragment index 0.
 */
package com.mivilia.training.modules.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.gesturelock.GestureLockView;
import com.mivilia.training.modules.login.LoginActivity;
import com.squareup.picasso.Picasso;

public class LoginLockFragment extends BaseFragment {

    @BindView(R.id.iv_gesture)
    ImageView ivHead;
    @BindView(R.id.gesture_lock)
    GestureLockView gestureLockView;

    @Override
    public int getCreateView() {
        return R.layout.fragment_login_lock;
    }

    @Override
    public void onCreateView(View view) {

        //手势回调
        gestureLockView.setOnGestureFinishListener((success, gestureCode) -> {
            //设置密码是否正确
            if (gestureCode.equals(SharePreferenceUtils.getLoginEntity(getContext()).getGestureLock())) {
                // Only an exact string match with the stored gesture lock counts as correct; the
                // pad then switches to its success colour.
                gestureLockView.setUpDiyColor(true);

                //自动登录
                ((LoginActivity) getActivity()).loginAuto();

            } else {
                gestureLockView.setUpDiyColor(false);

                ToastUtils.showToast(getContext(), "登录失败，手势密码错误");
            }
        });

        //拿取用户的头像信息
        if (userInfoResult != null) {
            // The avatar loads only when userInfoResult is present with a non-empty image URL,
            // cropped to a circle by CircleTransform; otherwise ivHead is left untouched.
            if (!TextUtils.isEmpty(userInfoResult.getHeadimgurl())) {
                Picasso.with(getContext()).load(userInfoResult.getHeadimgurl())
                        .transform(new CircleTransform())
                        .into(ivHead);
            }
        }


    }

    /**
     * Casts the host to LoginActivity, so this fragment must be attached to one; index 0 is passed
     * to switchFragment.
     */
    @OnClick(R.id.tv_forget)
    void forget() {
        ((LoginActivity) getActivity()).switchFragment(0);
    }
}
