/*
 * Resets a password in two steps on one screen. The first panel takes an email and requests a
 * verification code; on success it is hidden and the second panel, with code and two password
 * fields, is shown. The reset call sends the email still held in the hidden first panel's field
 * with the code and new password, and the activity finishes on success.
 */
package com.mivilia.training.modules.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LoginResult;
import com.mivilia.training.provider.model.LzyResponse;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends ToolBarActivity {
    /**
     * First panel holds the email step, second the code and new-password step; only the code
     * request's success switches between them.
     */
    @BindView(R.id.ll_forget_1)
    LinearLayout linearLayout1;
    @BindView(R.id.ll_forget_2)
    LinearLayout linearLayout2;

    @BindView(R.id.et_forget_email)
    EditText etEmail;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_once_password)
    EditText etOncePassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        tvTitle.setText(R.string.find_password);
    }

    @OnClick(R.id.btn_send_code)
    void sendCode() {
        // Empty email is rejected locally; no other format check is made before the request.
        if (TextUtils.isEmpty(etEmail.getText())) {
            ToastUtils.showToast(this, getString(R.string.please_input_email));
            return;
        }
        JYApi.getInstance().getLoginManager().getVerifyCode(this, etEmail.getText().toString(), new DialogResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object loginResult) {
                // Runs only on success, so a failed code request leaves the user on the email
                // step.
                tvTitle.setText(R.string.reset_password);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.btn_sure)
    void modifyPassword() {
        // All three fields are required before the passwords are compared.
        if (TextUtils.isEmpty(etCode.getText()) || TextUtils.isEmpty(etNewPassword.getText()) || TextUtils.isEmpty(etOncePassword.getText())) {
            ToastUtils.showToast(this, getString(R.string.null_content_warn));
            return;
        }
        // Exact string comparison, so case or trailing-space differences count as a mismatch.
        if (!etNewPassword.getText().toString().equals(etOncePassword.getText().toString())) {
            ToastUtils.showToast(this, getString(R.string.same_password));
            return;
        }
        // The email is read again from etEmail, which is hidden but still holds the text entered
        // in step one.
        JYApi.getInstance().getLoginManager().resetPassword(this, etEmail.getText().toString(), etCode.getText().toString(), etNewPassword.getText().toString(), new DialogResponseCallBack<LzyResponse<LoginResult>>(this) {
            @Override
            public void onResult(Object loginResult) {
                finish();
            }
        });
    }
}
