/*
 * Renders one exam question (single choice, multiple choice or true/false), records the user's
 * pick and reveals the correct answer once the question is graded. setExam builds the option rows
 * and, depending on paperState, either replays stored picks as live selections (state 1) or grades
 * at once from the stored submitted options (states -1 and 2). Taps on option letters or on the
 * two judge views update chooseIndex or judgeIndex and the exam's option flags. submitAnswer
 * compares these with chooseAnswer or judgeAnswer, shows the result and sets isFinish so later
 * taps are ignored; only a tap on the submit button also sends the options to the server. setPaper
 * and setPaperState must be called before setExam, because setExam reads both.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.SubmitQuestionResult;

import java.util.ArrayList;
import java.util.List;

public class ExamView extends FrameLayout {

    private View view;
    private TextView tvMode;
    private TextView tvTitle;
    private TextView tvAnswer;
    private TextView tvYourAnswer;
    private TextView tvHint;
    private TextView tvSubmit;
    private TextView tvRight;
    private TextView tvFail;
    private RelativeLayout rlJudge;
    private LinearLayout llChoose;
    private TextView tvNext;
    /**
     * Index 0 is the "right" view and index 1 the "fail" view, matching the values 0 and 1 of
     * judgeIndex and judgeAnswer, so those ints index straight into this array.
     */
    private TextView[] tvJudges;
    /**
     * Letters for the option rows, from the choose_key array; option i gets chooseKeys[i], so the
     * array must be at least as long as any option list.
     */
    private String[] chooseKeys;

    /**
     * When true, setExam hides the submit button and the mode label and shows tvNext instead.
     */
    private boolean isPaper;
    private boolean isFinish;       // 答案是否提交
    /**
     * Set true only in the submit callback, so it stays false for questions graded without a
     * request even though isFinish is true for them.
     */
    public boolean isSubmitFlag;    // 答案是否提交

    /**
     * -1 means nothing chosen; isDoIt and submitAnswer test for a negative value.
     */
    private int judgeIndex = -1;        // 用户选择对错（判断题）
    private int judgeAnswer;            // 正确对错(判断题)
    /**
     * Built in setExam from the keys of options flagged correct, in list order (e.g. "BD"), and
     * graded by plain string equality with chooseIndex.
     */
    private StringBuffer chooseAnswer = new StringBuffer();     //  正确答案选项
    private StringBuffer chooseIndex;                           //  用户答案选项
    private List<TextView> tvChooses = new ArrayList<>();

    /**
     * 1 replays stored picks as editable selections; 2 grades even an unanswered question; -1
     * grades only when the stored status is not -1; any other value does neither.
     */
    private int paperState = -1;
    private ExamResult.Exam exam;

    public ExamView(@NonNull Context context) {
        this(context, null);
    }

    public ExamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        chooseIndex = new StringBuffer();
        view = LayoutInflater.from(context).inflate(R.layout.view_exam_content, null, false);
        addView(view);
        chooseKeys = getResources().getStringArray(R.array.choose_key);
        tvMode = view.findViewById(R.id.tv_exam_mode);
        tvTitle = view.findViewById(R.id.tv_exam_title);
        tvAnswer = view.findViewById(R.id.tv_exam_answer);
        tvYourAnswer = view.findViewById(R.id.tv_exam_you_answer);
        tvHint = view.findViewById(R.id.tv_exam_hint);
        tvSubmit = view.findViewById(R.id.tv_exam_submit);
        tvRight = view.findViewById(R.id.tv_exam_right);
        tvFail = view.findViewById(R.id.tv_exam_fail);
        rlJudge = view.findViewById(R.id.rl_exam_judge);
        llChoose = view.findViewById(R.id.ll_exam_choose);
        tvNext = view.findViewById(R.id.tv_exam_next);
        tvJudges = new TextView[]{tvRight, tvFail};

        // A manual submit passes true, which enables the empty-answer toast and the network
        // request.
        tvSubmit.setOnClickListener(v -> submitAnswer(true));
    }

    public void setPaper(boolean paper) {
        isPaper = paper;
    }

    public void setPaperState(int state) {
        paperState = state;
    }

    public TextView getNextView() {
        return tvNext;
    }

    /**
     * True once a true/false choice or at least one option letter has been recorded.
     */
    public boolean isDoIt() {
        return judgeIndex >= 0 || !chooseIndex.toString().equals("");
    }

    public void setExam(ExamResult.Exam exam) {
        if (exam == null) {
            return;
        }
        this.exam = exam;
        if (isPaper) {
            tvSubmit.setVisibility(GONE);
            tvNext.setVisibility(VISIBLE);
            tvMode.setVisibility(GONE);
        } else {
            tvSubmit.setVisibility(VISIBLE);
            tvNext.setVisibility(GONE);
        }
        // Types other than 1, 2 and 4 leave the mode label unchanged; any type other than 1 or 2
        // takes the true/false branch below.
        switch (exam.getType()) {
            case 1:
                tvMode.setText(R.string.exam_single_t);
                break;
            case 2:
                tvMode.setText(R.string.exam_multi_t);
                break;
            case 4:
                tvMode.setText(R.string.exam_judge_t);
                break;
        }
        tvTitle.setText(exam.getQuestion());
        if (exam.getType() == 1 || exam.getType() == 2) {
            rlJudge.setVisibility(GONE);
            llChoose.setVisibility(VISIBLE);
            for (int i = 0; i < exam.getOptions().size(); i++) {
                View choose = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_item, null, false);
                TextView tvAnswer = choose.findViewById(R.id.tv_answer_title);
                TextView tvContent = choose.findViewById(R.id.tv_answer_content);
                tvAnswer.setText(chooseKeys[i]);
                // A false tag marks the row unselected; the click handler and the chooseIndex
                // rebuild read this Boolean tag as the selection state.
                tvAnswer.setTag(false);
                tvContent.setText(exam.getOptions().get(i).getOption());
                tvChooses.add(tvAnswer);
                llChoose.addView(choose);
                // E.g. with options A to D where B and D are correct, chooseAnswer becomes "BD".
                if (exam.getOptions().get(i).iscorrect()) {
                    chooseAnswer.append(chooseKeys[i]);
                }
                tvAnswer.setOnClickListener(v -> {
                    // Once the question is graded, taps are ignored.
                    if (isFinish) return;
                    setChooseTextViewClick((TextView) v);
                });
            }
        } else {
            // If the first option is correct, "right" (0) is the answer, otherwise "fail" (1);
            // with no options judgeAnswer keeps its default 0.
            if (exam.getOptions().size() > 0) {
                if (exam.getOptions().get(0).iscorrect()) {
                    judgeAnswer = 0;
                } else {
                    judgeAnswer = 1;
                }
            }
            rlJudge.setVisibility(VISIBLE);
            llChoose.setVisibility(GONE);
            tvRight.setOnClickListener(v -> {
                if (isFinish) return;
                setJudgeTextViewClick(tvRight);
            });
            tvFail.setOnClickListener(v -> {
                if (isFinish) return;
                setJudgeTextViewClick(tvFail);
            });
        }
        switch (paperState) {
            case 1:
                setExamContent();
                break;
            case -1:
            case 2:
                // A stored status other than -1 means the question was answered before: the picks
                // are rebuilt from submitoptions and shown graded, without a request.
                if (exam.getStatus() != -1) {               // 答对或答错
                    if (exam.getType() == 4) {
                        if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > 0) {
                            if (exam.getSubmitoptions().get(0).isselected()) {
                                judgeIndex = 0;
                            } else {
                                judgeIndex = 1;
                            }
                        }
                    } else {
                        if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > 0) {
                            // Cleared first so letters from earlier picks don't mix in; selected
                            // flags at indexes 0 and 2 give "AC".
                            chooseIndex.delete(0, chooseIndex.length());
                            for (int i = 0; i < exam.getSubmitoptions().size(); i++) {
                                if (exam.getSubmitoptions().get(i).isselected()) {
                                    chooseIndex.append(chooseKeys[i]);
                                }
                            }
                        }
                    }
                    // false means no toast and no request.
                    submitAnswer(false);
                } else {    // 未答题
                    // In state 2 an unanswered question is still graded, because submitAnswer
                    // skips its empty check for that state.
                    if (paperState == 2) {
                        submitAnswer(false);
                    }
                }
                break;
        }
    }

    /**
     * For single choice the tapped letter becomes selected and every other row is reset; for
     * multiple choice only the tapped letter toggles. chooseIndex is then rebuilt from the tags in
     * display order, so tapping C and then A in a multiple-choice question gives "AC", the same
     * order chooseAnswer uses.
     */
    private void setChooseTextViewClick(TextView v) {
        for (TextView tv : tvChooses) {
            if (v == tv) {
                if (exam.getType() == 1) {
                    tv.setTag(true);
                    tv.setBackgroundResource(R.drawable.exam_answer_right_shape);
                    tv.setTextColor(Color.WHITE);
                } else {
                    // A tag that is not a Boolean counts as unselected, so the row becomes
                    // selected.
                    if (tv.getTag() instanceof Boolean) {
                        if ((Boolean) tv.getTag()) {
                            tv.setTag(false);
                            tv.setBackgroundResource(R.drawable.exam_right_shape);
                            tv.setTextColor(Color.BLACK);
                        } else {
                            tv.setTag(true);
                            tv.setBackgroundResource(R.drawable.exam_answer_right_shape);
                            tv.setTextColor(Color.WHITE);
                        }
                    } else {
                        tv.setTag(true);
                        tv.setBackgroundResource(R.drawable.exam_answer_right_shape);
                        tv.setTextColor(Color.WHITE);
                    }
                }
            } else {
                if (exam.getType() == 1) {
                    tv.setTag(false);
                    tv.setBackgroundResource(R.drawable.exam_right_shape);
                    tv.setTextColor(Color.BLACK);
                }
            }
        }
        chooseIndex.delete(0, chooseIndex.length());
        for (int j = 0; j < tvChooses.size(); j++) {
            // Every tag must be a Boolean here, as setExam sets them.
            if (((Boolean) tvChooses.get(j).getTag()).booleanValue()) {
                chooseIndex.append(tvChooses.get(j).getText().toString());
                exam.getOptions().get(j).setIsselected(true);
            } else {
                exam.getOptions().get(j).setIsselected(false);
            }
        }
    }

    /**
     * Highlights the tapped view, resets the other one and writes the same choice into options 0
     * and 1, so the exam needs at least two options.
     */
    private void setJudgeTextViewClick(TextView tv) {
        TextView tvBack;
        if (tv == tvRight) {
            judgeIndex = 0;
            tvBack = tvFail;
            exam.getOptions().get(0).setIsselected(true);
            exam.getOptions().get(1).setIsselected(false);
        } else {
            judgeIndex = 1;
            tvBack = tvRight;
            exam.getOptions().get(1).setIsselected(true);
            exam.getOptions().get(0).setIsselected(false);
        }
        tv.setBackgroundResource(R.drawable.exam_answer_right_shape);
        tv.setTextColor(Color.WHITE);
        tvBack.setBackgroundResource(R.drawable.exam_right_shape);
        tvBack.setTextColor(Color.BLACK);
    }

    /**
     * Replays stored picks through the click handlers so the views and option flags look as if the
     * user had tapped them; isFinish stays false, so the answer can still be changed.
     */
    private void setExamContent() {
        if (exam.getType() == 4) {
            if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > 0) {
                if (exam.getSubmitoptions().get(0).isselected()) {
                    setJudgeTextViewClick(tvJudges[0]);
                } else if (exam.getSubmitoptions().get(1).isselected()) {
                    setJudgeTextViewClick(tvJudges[1]);
                }
            }
        } else {
            if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > 0) {
                for (int i = 0; i < exam.getSubmitoptions().size(); i++) {
                    if (exam.getSubmitoptions().get(i).isselected()) {
                        // For multiple choice each call toggles a row that starts unselected, so
                        // every stored pick ends selected; for single choice the last selected
                        // index wins.
                        setChooseTextViewClick(tvChooses.get(i));
                    }
                }
            }
        }
    }

    /**
     * Returns early when nothing is chosen, unless paperState is 2, with a toast only for a manual
     * submit. Otherwise the correct options are highlighted, the right or wrong hint is shown, and
     * a wrong answer also shows the user's choice or the "not done" text.
     */
    private void submitAnswer(boolean isSubmit) {
        if (exam.getType() == 4) {  // 判断题
            if (judgeIndex < 0 && paperState != 2) {
                if (isSubmit) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.please_select_answer));
                }
                return;
            }
            // judgeAnswer indexes both judgeArr and tvJudges, so each needs entries at 0 and 1.
            tvAnswer.setText(getContext().getString(R.string.correct_answer) + "  " + getContext().getResources().getStringArray(R.array.judgeArr)[judgeAnswer]);
            tvJudges[judgeAnswer].setBackgroundResource(R.drawable.exam_fail_shape);
            tvJudges[judgeAnswer].setTextColor(Color.WHITE);
            if (judgeAnswer == judgeIndex) {
                tvHint.setText(R.string.answer_right);
            } else {
                tvHint.setText(R.string.answer_fail);
                tvYourAnswer.setVisibility(VISIBLE);
                if (judgeIndex >= 0) {
                    tvYourAnswer.setText(getContext().getString(R.string.your_answer) + getContext().getResources().getStringArray(R.array.judgeArr)[judgeIndex]);
                } else {
                    tvYourAnswer.setText(R.string.not_do_exam);
                }
            }
        } else {    //单选 多选
            if (chooseIndex.toString().equals("") && paperState != 2) {
                if (isSubmit) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.please_select_answer));
                }
                return;
            }
            tvAnswer.setText(getContext().getString(R.string.correct_answer) + "  " + chooseAnswer.toString());
            for (TextView tv : tvChooses) {
                // A letter test on chooseAnswer: "B" matches "BD", so that row is marked correct.
                if (chooseAnswer.toString().contains(tv.getText().toString())) {
                    tv.setBackgroundResource(R.drawable.exam_fail_shape);
                    tv.setTextColor(Color.WHITE);
                }
            }
            // Exact match, so a partial pick such as "B" against "BD" counts as wrong.
            if (chooseAnswer.toString().equals(chooseIndex.toString())) {
                tvHint.setText(R.string.answer_right);
            } else {
                tvHint.setText(R.string.answer_fail);
                tvYourAnswer.setVisibility(VISIBLE);
                tvYourAnswer.setText(getContext().getString(R.string.your_answer) + chooseIndex.toString());
                // Replaces the text set just above when nothing was chosen, which only state 2 can
                // reach.
                if (TextUtils.isEmpty(chooseIndex.toString())) {
                    tvYourAnswer.setText(R.string.not_do_exam);
                }
            }
        }
        tvNext.setVisibility(GONE);
        tvSubmit.setVisibility(GONE);
        tvAnswer.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.VISIBLE);
        isFinish = true;
        // Only a manual submit sends the exam id and the current option flags.
        if (isSubmit) {
            JYApi.getInstance().getStudyManager().submitExamEveryday(getContext(), exam.getId(), exam.getOptions(),
                    new ResponseCallBack<LzyResponse<SubmitQuestionResult>>(getContext()) {
                        @Override
                        public void onResult(Object result) {
                            // The status becomes 1 or 0 from the server result; copying options
                            // into submitoptions lets a later setExam restore these picks.
                            ExamView.this.exam.setStatus(((SubmitQuestionResult) result).isResult() ? 1 : 0);
                            ExamView.this.exam.setSubmitoptions(ExamView.this.exam.getOptions());
                            ExamView.this.isSubmitFlag = true;
                        }
                    });
        }
    }
}
