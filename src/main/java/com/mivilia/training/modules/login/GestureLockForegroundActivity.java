/*
 * Lock screen that checks a drawn gesture against the one stored in the saved login entity. A
 * match closes this screen, first starting MainActivity when opened with "isSplash", while a
 * mismatch shows an error toast and leaves the screen up. Back is swallowed, so the only other way
 * out is the forget link, which hands off to the inherited backToLogin. The user's avatar is
 * loaded into the header when user info with an image URL is present.
 */
package com.mivilia.training.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.gesturelock.GestureLockView;
import com.mivilia.training.modules.main.MainActivity;
import com.squareup.picasso.Picasso;

/**
 * 手势密码
 */
public class GestureLockForegroundActivity extends BaseActivity {

    @BindView(R.id.gesture_lock)
    GestureLockView gestureLockView;

    @BindView(R.id.iv_gesture)
    ImageView ivHead;

    private boolean isSplash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_lock);
        // Defaults to false, so without the extra a match simply returns to the screen below.
        isSplash = getIntent().getBooleanExtra("isSplash", false);
        setShowAudioBar(false);
        gestureLockView.setOnGestureFinishListener((isMatched, gesturePwd) -> {
            // The view's own isMatched flag is ignored; only equality with the stored gesture
            // string decides the outcome.
            if (gesturePwd.equals(SharePreferenceUtils.getLoginEntity(this).getGestureLock())) {
                // Passes the match result to the lock view, true here and false below.
                gestureLockView.setUpDiyColor(true);
                if (isSplash) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    // Finishing uncovers whatever activity opened the lock screen.
                    finish();
                }
            } else {
                gestureLockView.setUpDiyColor(false);
                ToastUtils.showToast(this, "登录失败，手势密码错误");
            }
        });
        // Skipped when user info is null or the URL is empty, leaving the layout's default image.
        if (userInfoResult != null && !TextUtils.isEmpty(userInfoResult.getHeadimgurl()))
            Picasso.with(this).load(userInfoResult.getHeadimgurl()).transform(new CircleTransform()).into(ivHead);
    }

    @OnClick(R.id.tv_forget)
    void forget() {
        backToLogin();
    }

    /**
     * Empty body consumes the back key, so the lock cannot be dismissed by going back.
     */
    @Override
    public void onBackPressed() {

    }
}
