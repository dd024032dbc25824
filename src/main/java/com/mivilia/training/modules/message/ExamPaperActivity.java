/*
 * Runs a timed exam screen: it loads a paper by the intent's "id", shows an intro panel, then one
 * ExamView page per question in a ViewPager with a once-per-second countdown. Answers leave
 * through three paths: a confirmed submit that also marks the exam finished and opens
 * ExamFinishActivity, an automatic submit when the countdown or the paper's end date runs out, and
 * a silent partial submit in onDestroy if the exam was never finished. Status values 2 and 3, read
 * from the intent and then from the server, turn the screen read-only: no clock, no submit button
 * and no submissions.
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.ViewPageAdapter;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ExamView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.message.MessageManager;
import com.mivilia.training.provider.model.ExamPaperResult;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.QuestionRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamPaperActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_start)
    View llStart;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_watch_time)
    TextView tvWatchTime;
    @BindView(R.id.ll_paper)
    LinearLayout llPaper;
    @BindView(R.id.tv_score)
    TextView tvScore;

    MessageManager messageManager;
    ExamPaperResult examPaper;
    private List<View> viewList;
    /**
     * Seconds remaining; this default applies only until the paper loads and replaces it with
     * timespan minus usetime.
     */
    private int clockTime = 1800;   //计时
    private boolean isPK;
    private int status, position;
    private Handler handler = new Handler();
    /**
     * Ticks once per second by re-posting itself, stopping when clockTime reaches zero or the
     * current Unix second passes the paper's end date, which triggers the submit dialog instead of
     * another tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (examPaper == null) {
                return;
            }
            long curTime = new Date().getTime() / 1000;
            if (clockTime != 0 && curTime <= examPaper.getEnddate()) {
                // Decrements before formatting, so 3725 seconds left displays as "1:2:4" (hour 1,
                // minute 124/60 = 2, second 124%60 = 4); zero hours or minutes are dropped, so 59
                // displays as "59".
                --clockTime;
                int hour = clockTime / 60 / 60;
                String hourStr, minStr, secStr;
                hourStr = hour == 0 ? "" : hour + ":";
                int min = clockTime % 3600 / 60;
                minStr = min == 0 ? "" : min + ":";
                secStr = clockTime % 3600 % 60 + "";
                tvWatchTime.setText(hourStr + minStr + secStr);
                handler.postDelayed(this, 1000);
            } else {
                ToastUtils.showToast(ExamPaperActivity.this, getString(R.string.auto_submit_paper));
                submitAndEnd();
            }
        }
    };
    /**
     * Set as soon as the user confirms submission, which stops onDestroy from sending a second
     * partial submit.
     */
    boolean isFinish;   //考试完成

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_paper);

        // Start panel is hidden early from the intent extras so it does not flash before the
        // server's status arrives.
        status = getIntent().getIntExtra("status", 0);
        position = getIntent().getIntExtra("position", 0);
        isPK = getIntent().getBooleanExtra("pk", false);
        if (status == 2 || status == 3 || isPK) {
            llStart.setVisibility(View.GONE);
        }

        messageManager = JYApi.getInstance().getMessageManager();
        messageManager.getExamPaperContent(this, getIntent().getIntExtra("id", 0), new DialogResponseCallBack<LzyResponse<ExamPaperResult>>(this) {
            @Override
            public void onResult(Object response) {
                examPaper = (ExamPaperResult) response;
                // Remaining time accounts for time already used, so reopening a paper resumes the
                // countdown rather than restarting it.
                clockTime = examPaper.getTimespan() - examPaper.getUsetime();     //倒计时
                tvTitle.setText(examPaper.getTitle());
                // Server status overrides the intent's, and the visibility checks are repeated
                // with it.
                status = examPaper.getStatus();
                if (status == 2 || status == 3 || isPK) {
                    llStart.setVisibility(View.GONE);
                }
                if (status == 2 || status == 3) {
                    tvWatchTime.setVisibility(View.GONE);
                }

                initLayout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //未考完提交一次
        if (!isFinish) {
            // Saves answered questions when the screen closes without a confirmed submit;
            // submitPaper itself skips read-only statuses and an unloaded paper.
            submitPaper();
        }
        // Removing the callback stops the countdown from firing submitAndEnd after the activity is
        // gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * Must run only after examPaper is set, since every line reads from it.
     */
    private void initLayout() {
        tvName.setText("Hi," + userInfoResult.getNickname());
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(getString(R.string.exam_paper_hint, "" + examPaper.getQuestionnum(), "" + examPaper.getTotalscore(), Utils.getFormatTime1(examPaper.getTimespan())));
        tvTime.append(Utils.getFormatDate(this, examPaper.getBegindate()) + "  -  " + Utils.getFormatDate(this, examPaper.getEnddate()));

        tvRight.setOnClickListener(v -> {
            submitAndEnd();
        });

        initViewPager();

        // Any question that already carries submitted options means the exam was started before,
        // so the intro panel is skipped and the clock resumes.
        boolean isHasSubmit = false;
        for (ExamResult.Exam exam : examPaper.getQuestions()) {
            if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > 0) {
                isHasSubmit = true;
                break;
            }
        }

        if (isHasSubmit || status == 2 || status == 3 || isPK) {
            goExamClick();
        }
    }

    //提交试卷并结束考试
    private void submitAndEnd() {
        // Read-only papers can never be submitted, which also covers the countdown expiring on
        // them.
        if (status == 2 || status == 3) {
            return;
        }
        DialogUtils.showCommonDialog(this, getString(R.string.is_submit_paper), (dialog, which) -> {
            // Set before the empty check, so confirming with no answers ends nothing but still
            // stops onDestroy from submitting.
            isFinish = true;
            List<QuestionRequest> questionRequestList = getSubmitQuestions();
            if (questionRequestList.size() == 0) {
                return;
            }
            messageManager.submitExamPaper(this, examPaper.getId(), questionRequestList, new ResponseCallBack<LzyResponse<Object>>(this) {
                @Override
                public void onResult(Object response) {
                    // Only after the answers are accepted is the exam marked finished (code 2),
                    // then the finish screen replaces this one.
                    messageManager.startOrFinish(ExamPaperActivity.this, examPaper.getId(), 2, new ResponseCallBack<LzyResponse<Object>>(ExamPaperActivity.this) {
                        @Override
                        public void onResult(Object response) {
                            Intent intent = new Intent(ExamPaperActivity.this, ExamFinishActivity.class);
                            intent.putExtra("id", examPaper.getId());
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            });
        });
    }

    //开始计时
    private void startClock() {
        handler.post(runnable);
    }

    private void initViewPager() {
        viewList = new ArrayList<>();
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(viewList);
        // Views are added in question order; getSubmitQuestions depends on viewList index i
        // matching question i.
        List<ExamResult.Exam> examList = examPaper.getQuestions();
        for (int i = 0; i < examList.size(); i++) {
            // Captured per iteration so each next button jumps to its own following page.
            final int index = i;
            ExamResult.Exam exam = examList.get(i);
            ExamView examView = new ExamView(this);
            examView.setPaper(true);
            // Status 3 is shown to the view as state 2; other statuses pass through unchanged.
            examView.setPaperState(examPaper.getStatus() == 3 ? 2 : examPaper.getStatus());
            examView.setExam(exam);
            viewList.add(examView);

            // The last page's next button becomes the submit button instead of advancing.
            if (i == examList.size() - 1) {
                examView.getNextView().setText(R.string.give_paper);
                examView.getNextView().setOnClickListener(v -> {
                    submitAndEnd();
                });
            } else {
                examView.getNextView().setOnClickListener(v -> {
                    viewPager.setCurrentItem(index + 1);
                });
            }
        }

        viewPager.setAdapter(viewPageAdapter);
        viewPager.addOnPageChangeListener(this);

        if (position != 0) {
            // Posted rather than set directly so the jump runs on a later pass of the main loop,
            // after the adapter has been attached.
            handler.post(() -> viewPager.setCurrentItem(position));
        }
    }

    @OnClick(R.id.tv_start)
    void goExamClick() {
        llStart.setVisibility(View.GONE);
        llPaper.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.give_paper);
        tvRight.setVisibility(View.VISIBLE);
        if (status == 2 || status == 3) {
            tvTime.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        } else {
            messageManager.startOrFinish(ExamPaperActivity.this, examPaper.getId(), 1, new ResponseCallBack<LzyResponse<Object>>(ExamPaperActivity.this) {
                @Override
                public void onResult(Object response) {

                }
            });
            startClock();
        }
    }

    //提交试卷
    private void submitPaper() {
        if (status == 2 || status == 3) {
            return;
        }
        // paper content not loaded yet
        if (examPaper == null) {
            return;
        }
        List<QuestionRequest> questionRequestList = getSubmitQuestions();
        if (questionRequestList.size() == 0) {
            return;
        }
        messageManager.submitExamPaper(this, examPaper.getId(), questionRequestList, new ResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object response) {

            }
        });
    }

    //获取提交的试题
    private List<QuestionRequest> getSubmitQuestions() {
        List<QuestionRequest> questionRequestList = new ArrayList<>();
        for (int i = 0; i < examPaper.getQuestions().size(); i++) {
            if (((ExamView) viewList.get(i)).isDoIt()) {
                ExamResult.Exam exam = examPaper.getQuestions().get(i);
                QuestionRequest questionRequest = new QuestionRequest();
                questionRequest.setId(exam.getId());
                questionRequest.setSubmitoptions(exam.getOptions());
                questionRequestList.add(questionRequest);
            }
        }

        return questionRequestList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        List<ExamResult.Exam> examList = examPaper.getQuestions();
        ExamResult.Exam exam = examList.get(position);
        String examTitle = "";
        int type = exam.getType();
        // Types 1, 2 and 4 have labels; any other type leaves the label empty.
        switch (type) {
            case 1:
                examTitle = getString(R.string.exam_single_t);
                break;
            case 2:
                examTitle = getString(R.string.exam_multi_t);
                break;
            case 4:
                examTitle = getString(R.string.exam_judge_t);
                break;
        }
        tvIndex.setText(position + 1 + "/" + examList.size() + "  " + examTitle);
        tvScore.setText("(" + exam.getScore() + getString(R.string.score) + ")");
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
