/*
 * Lets the stored user sign in again by checking the typed password against locally saved
 * credentials, with no network call. initData fills in and locks the username from the saved
 * LoginEntity, and loginClick compares both fields with the stored pair, opening MainActivity on a
 * match. initLayout dims two divider lines and scrolls the form down when the soft keyboard
 * appears. Back sends the whole task to the background instead of closing the screen.
 */
package com.mivilia.training.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.SoftKeyBoardListener;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.main.MainActivity;

public class LoginForegroundActivity extends BaseActivity {
    @BindView(R.id.et_login_username)
    EditText etUsername;
    @BindView(R.id.et_login_password)
    EditText etPassword;

    @BindView(R.id.sv)
    ScrollView sv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        initData();
        initLayout();
    }

    private void initData() {
        // The username field is read-only, so this screen can only sign in the account already
        // saved.
        etUsername.setEnabled(false);
        SharePreferenceUtils.LoginEntity entity = SharePreferenceUtils.getLoginEntity(this);
        if (!TextUtils.isEmpty(entity.getUsername()))
            etUsername.setText(entity.getUsername());
    }

    @OnClick(R.id.tv_login)
    void loginClick() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // The blank check comes first, so an empty field shows the blank-field warning rather than
        // the mismatch warning.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, getString(R.string.login_null_warn));
        } else {
            SharePreferenceUtils.LoginEntity entity = SharePreferenceUtils.getLoginEntity(this);
            // Both values must match exactly, case included; for example, stored "user1" and
            // "1234" rejects the input "User1".
            if (username.equals(entity.getUsername()) && password.equals(entity.getPassword())) {
                startActivity(new Intent(this, MainActivity.class));
                // finish() keeps the user from returning to this screen with Back.
                finish();
            } else {
                ToastUtils.showToast(this, getString(R.string.login_error_warn));
            }
        }
    }

    @OnClick(R.id.tv_forget_pass)
    void forgetPasswordClick() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    private void initLayout() {
        // An alpha of 100 out of 255 makes each line's background partly transparent.
        findViewById(R.id.v_line1).getBackground().setAlpha(100);
        findViewById(R.id.v_line2).getBackground().setAlpha(100);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls to the ScrollView's bottom coordinate so the lower part of the form
                // comes into view above the keyboard.
                sv.smoothScrollTo(0, sv.getBottom());
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Passing true moves the task back even if this is not its root activity; the activity is
        // not finished.
        moveTaskToBack(true);
    }
}
