/*
 * Lets a user change the password after checking the three input fields locally. Validation runs
 * in a fixed order: any empty field shows one toast, then a mismatch between the two new-password
 * fields shows another, and only otherwise is the request sent. On success the stored login
 * credentials are rewritten with the new password before backToLogin is called.
 */
package com.mivilia.training.modules.my.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

public class ModifyPasswordActivity extends ToolBarActivity{

    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_new_password_once)
    EditText etNewPasswordOnce;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        tvTitle.setText(R.string.settings_password);
    }

    @OnClick(R.id.tv_sure)
    void sureClick(){
        // All three fields must be non-empty before the match check runs, so an empty confirmation
        // field reports as empty rather than as a mismatch.
        if (TextUtils.isEmpty(etOldPassword.getText()) || TextUtils.isEmpty(etNewPassword.getText()) || TextUtils.isEmpty(etNewPasswordOnce.getText())){
            ToastUtils.showToast(this,getString(R.string.content_cannot_empty));
        }else if(!etNewPassword.getText().toString().equals(etNewPasswordOnce.getText().toString())){
            ToastUtils.showToast(this,getString(R.string.same_password));
        }else {
            JYApi.getInstance().getMyManager().modifyPassword(this, etOldPassword.getText().toString(),
                    etNewPassword.getText().toString(), new DialogResponseCallBack<LzyResponse<Object>>(this) {
                        @Override
                        public void onResult(Object o) {
                            ToastUtils.showToast(getBaseContext(),getString(R.string.modify_success));
                            // Keeps the saved username and user ID unchanged and replaces only the
                            // password, so stored credentials match the server after the change.
                            SharePreferenceUtils.LoginEntity loginEntity = SharePreferenceUtils.getLoginEntity(ModifyPasswordActivity.this);
                            SharePreferenceUtils.setLoginUsernamePassword(ModifyPasswordActivity.this, loginEntity.getUsername(), etNewPassword.getText().toString(),
                                    SharePreferenceUtils.getUserID(ModifyPasswordActivity.this));
                            backToLogin();
                        }
                    });
        }
    }
}
