/*
 * Shows one exam message and its replies, and routes the user into taking or reviewing the exam.
 * It reads the message id from the "id" extra, loads the reply list, then fetches the exam paper
 * and fills the title, intro, dates, receivers and status. The fetched paper is kept in
 * examPaperResult, which the record and go-exam clicks read, so both clicks do nothing until the
 * fetch has returned. Screens started with request code 1028 trigger initLayout again on return,
 * which refreshes the status. Replies are typed in a bottom box that shows with the soft keyboard
 * and are posted on the IME send action, after which the reply list reloads.
 */
package com.mivilia.training.modules.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.SoftKeyBoardListener;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ReplyListView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ExamPaperResult;
import com.mivilia.training.provider.model.LzyResponse;

/**
 * Implements OnEditorActionListener so that the send key of etReply's keyboard reaches
 * onEditorAction.
 */
public class ExamContentActivity extends ToolBarActivity implements TextView.OnEditorActionListener {
    /**
     * Holder of the reply box. It is shown when the keyboard opens or reply is tapped, and hidden
     * when the keyboard closes or on send.
     */
    @BindView(R.id.fl_edit)
    FrameLayout flEdit;
    @BindView(R.id.ll_bar)
    LinearLayout llBottomBar;
    @BindView(R.id.et_reply)
    EditText etReply;

    @BindView(R.id.tv_title)
    TextView tvETitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_state)
    TextView tvReceiverState;
    @BindView(R.id.rlv)
    ReplyListView replyListView;

    /**
     * Message id from the "id" extra, or 0 when the extra is absent. It is used for the paper
     * fetch, the reply list and posting replies.
     */
    private int contentID;
    // Message type used for exams
    private static final int C_iType = 2;
    /**
     * Stays null until the first fetch returns. recordClick and goExamClick return early while it
     * is null.
     */
    private ExamPaperResult examPaperResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_content);
        tvTitle.setText(R.string.tab_exam);
        etReply.setOnEditorActionListener(this);
        // Together with the unlimited line count below, this makes a long reply wrap onto more
        // lines instead of scrolling sideways in one line.
        etReply.setHorizontallyScrolling(false);
        etReply.setMaxLines(Integer.MAX_VALUE);
        contentID = getIntent().getIntExtra("id", 0);
        initLayout();
        // The keyboard's own show and hide events drive the box visibility, so closing the
        // keyboard by back or by tapping elsewhere also hides the box.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                flEdit.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                flEdit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called from onCreate and again on return with request code 1028. Each call re-inits the
     * reply list and refetches the paper, which overwrites examPaperResult and the labels.
     */
    private void initLayout() {
        replyListView.setEmptyView(LayoutInflater.from(ExamContentActivity.this).inflate(R.layout.view_empty, null, false));
        replyListView.initReplyList(contentID, C_iType);
        JYApi.getInstance().getMessageManager().getExamPaperContent(this, contentID, new DialogResponseCallBack<LzyResponse<ExamPaperResult>>(this) {
            @Override
            public void onResult(Object result) {
                // The callback hands over the payload as Object, and it is cast to the type named
                // in the callback's type parameter.
                ExamPaperResult examPaper = (ExamPaperResult) result;
                examPaperResult = examPaper;
                tvETitle.setText(examPaper.getTitle());
                tvContent.setText(examPaper.getIntro());
                tvStartTime.setText(getString(R.string.start_time) + Utils.getFormatDate(getBaseContext(), examPaper.getBegindate()));
                tvEndTime.setText(getString(R.string.end_time) + Utils.getFormatDate(getBaseContext(), examPaper.getEnddate()));
                // Only the first two ';'-separated parts are used. For example, "x;y" sets
                // tvReceiver to the receivers label plus "x" and tvReceiverState to "y". Text with
                // no ';' leaves both views as they were.
                String[] receivers = examPaper.getReceivers().split(";");
                if (receivers.length > 1) {
                    tvReceiver.setText(getString(R.string.receivers) + receivers[0]);
                    tvReceiverState.setText(receivers[1]);
                }
                // Status 0 to 3 picks the state text, and any other value leaves tvState
                // unchanged. Statuses 2 and 3 also relabel the go-exam button to the view-paper
                // text, matching goExamClick, which opens ExamFinishActivity for them.
                switch (examPaper.getStatus()) {
                    case 0:
                        tvState.setText(R.string.state_no_start);
                        break;
                    case 1:
                        tvState.setText(R.string.state_doing);
                        break;
                    case 2:
                        tvState.setText(R.string.state_done);
                        ((TextView) findViewById(R.id.tv_go_exam)).setText(R.string.see_exam_paper);
                        break;
                    case 3:
                        tvState.setText(R.string.state_finish);
                        ((TextView) findViewById(R.id.tv_go_exam)).setText(R.string.see_exam_paper);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1028 is the request code goExamClick uses for ExamPaperActivity and PkStartActivity. On
        // return the paper is refetched so the new status shows. The result code and data are
        // ignored.
        switch (requestCode) {
            case 1028:
                initLayout();
                break;
        }
    }

    @OnClick(R.id.ll_record)
    void recordClick() {
        if (examPaperResult == null) {
            return;
        }
        // Sends the id taken from the fetched paper rather than contentID, along with the exam
        // message type.
        Intent intent = new Intent(this, RecordListActivity.class);
        intent.putExtra("id", examPaperResult.getId());
        intent.putExtra("type", C_iType);
        startActivity(intent);
    }

    @OnClick(R.id.tv_go_exam)
    void goExamClick() {
        if (examPaperResult == null) {
            return;
        }
        // Branch order matters. Statuses 2 and 3 open the finished view, and 0 only shows a toast.
        // Any other status goes by paper type: type 1 opens ExamPaperActivity with id and status,
        // and any other type opens PkStartActivity with the whole paper as JSON. For example,
        // status 1 with type 2 goes to PkStartActivity.
        int status = examPaperResult.getStatus();
        //已完成
        if (status == 2 || status == 3) {
            Intent intent = new Intent(this, ExamFinishActivity.class);
            intent.putExtra("id", examPaperResult.getId());
            startActivity(intent);
        } else if (status == 0) {
            ToastUtils.showToast(this, getString(R.string.exam_not_start));
        } else if (examPaperResult.getType() == 1) {
            Intent intent = new Intent(this, ExamPaperActivity.class);
            intent.putExtra("id", examPaperResult.getId());
            intent.putExtra("status", examPaperResult.getStatus());
            startActivityForResult(intent, 1028);
        } else {
            Intent intent = new Intent(this, PkStartActivity.class);
            intent.putExtra("exam", Convert.toJson(examPaperResult));
            startActivityForResult(intent, 1028);
        }
    }

    @OnClick(R.id.tv_go_reply)
    void replyClick() {
        // The box is made visible and focused before the keyboard is forced up, so the input goes
        // to etReply.
        flEdit.setVisibility(View.VISIBLE);
        etReply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etReply, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Posts the current text of etReply under this message id and the exam type. On success it
     * re-inits the reply list so the new reply appears.
     */
    private void reply() {
        JYApi.getInstance().getMessageManager().reply(this, contentID, C_iType, etReply.getText().toString(), new DialogResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object result) {
                replyListView.initReplyList(contentID, C_iType);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is handled. The box is hidden first, even when the text is empty.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            flEdit.setVisibility(View.GONE);
            String key = etReply.getText().toString();
            // Empty text shows a toast and returns false, so the event is not consumed and nothing
            // is posted.
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(this, getString(R.string.please_input_reply));
                return false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etReply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //finish edit
            reply();
            // Returning true marks the send action as consumed.
            return true;
        }
        return false;
    }
}
