/*
 * Collects free-text feedback and submits it to the server from the toolbar's right action. Blank
 * input is rejected with a toast before any request is made; on a successful response the user
 * sees a confirmation toast and the screen closes.
 */
package com.mivilia.training.modules.my.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

public class HelpReplyActivity extends ToolBarActivity{

    @BindView(R.id.et)
    EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_reply);
        tvTitle.setText(R.string.settings_help_reply);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.submit);
        tvRight.setOnClickListener(v -> {
            // TextUtils.isEmpty treats both null and zero-length text as empty, so only a
            // non-empty entry reaches the network call.
            if (TextUtils.isEmpty(editText.getText())){
                ToastUtils.showToast(this,getString(R.string.content_cannot_empty));
            }else {
                JYApi.getInstance().getMyManager().feedback(this, editText.getText().toString(), new DialogResponseCallBack<LzyResponse<Object>>(this) {
                    @Override
                    public void onResult(Object o) {
                        ToastUtils.showToast(HelpReplyActivity.this,getString(R.string.help_reply_hint));
                        // The screen finishes only from the success callback, so the typed text
                        // stays in place when the request does not succeed.
                        HelpReplyActivity.this.finish();
                    }
                });
            }
        });
    }
}
