/*
 * Lets the user write a thought about one content item, identified by the contentId extra, and
 * post it. The editor shows a live n/300 counter and holds the text to 300 characters. Posting
 * starts from the confirm button or the keyboard's send action and goes through submitThought; on
 * success it shows a toast, opens ThoughtListActivity for the same contentId and title, and
 * finishes this screen.
 */
package com.mivilia.training.modules.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

/**
 * 发表想法页面
 */
public class SubmitThoughtActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_thought)
    EditText et;

    /**
     * Id of the content being commented on; 0 if the intent has no contentId.
     */
    private int contentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_thought);
        et.setOnEditorActionListener(this);
        // Turning off horizontal scrolling and allowing unlimited lines lets the text wrap over as
        // many lines as it needs.
        et.setHorizontallyScrolling(false);
        et.setMaxLines(Integer.MAX_VALUE);
        contentId = getIntent().getIntExtra("contentId",0);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter shows the current length over 300 and is redrawn on every edit.
                Utils.setSubmitThoughtTextViewSpannable(SubmitThoughtActivity.this,tvNum,charSequence.length()+"/300");
                // Going over the limit drops the final character: a 301-character text is set back
                // to its first 300, which fires this listener again with length 300 and shows
                // 300/300.
                if(charSequence.length()>300){
                    et.setText(charSequence.subSequence(0,charSequence.length()-1));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.tv_cancel)
    void cancelClick(){
        finish();
    }

    @OnClick(R.id.tv_sure)
    void sureClick(){
        submitThought(et.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the send action is handled; any other action returns false so the default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            final String key = et.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(this,getString(R.string.please_input_reply));
                // After the empty-input toast the action is left unconsumed.
                return false;
            }
            et.setVisibility(View.GONE);
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            submitThought(et.getText().toString());
            // Returning true marks the send action as consumed.
            return true;
        }
        return false;
    }

    private void submitThought(String text){
        // Empty text is ignored without a message, so the confirm button does nothing on an empty
        // editor.
        if(TextUtils.isEmpty(text)){
            return;
        }
        JYApi.getInstance().getHomeManager().submitThought(SubmitThoughtActivity.this, contentId, text, new ResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object result) {
                ToastUtils.showToast(SubmitThoughtActivity.this,getString(R.string.send_success));
                // Passes on the title extra this screen received, so the list screen gets the same
                // title along with the contentId.
                startActivity(new Intent(SubmitThoughtActivity.this, ThoughtListActivity.class)
                        .putExtra("contentId",contentId)
                        .putExtra("title",getIntent().getStringExtra("title")));
                finish();
            }
        });
    }
}
