/*
 * Builds an answer-sheet grid of numbered buttons, five to a row, one per exam question, and
 * colors each by whether the submitted answer matches. A question counts as right only when each
 * option's selected flag equals its correct flag, compared by index against getSubmitoptions.
 * Tapping a number opens ExamPaperActivity at that question, and after the grid is built the right
 * count over the total is appended to the TextView given by setTextView, which must be called
 * first for the summary to appear.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.modules.message.ExamPaperActivity;
import com.mivilia.training.provider.model.CategoryResult;
import com.mivilia.training.provider.model.ExamResult;

import java.util.List;

public class ExamFinishView extends LinearLayout implements View.OnClickListener {
    private String depName;
    private int depID;
    private CategoryResult categoryResult;
    private TextView tvState;

    public ExamFinishView(Context context) {
        this(context,null);
    }

    public ExamFinishView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTextView(TextView tvState){
        this.tvState = tvState;
    }

    /**
     * 添加试题
     */
    public void addCategory(int id, int status, List<ExamResult.Exam> examList) {
        LinearLayout item = null;
        int rightCount = 0;
        for (int i = 0;i<examList.size(); i++){
            // A per-iteration copy of i, since the click lambda needs an effectively final value.
            int position = i;
            ExamResult.Exam exam = examList.get(i);
            //每行5个
            int childCount = i%5;
            // i%5 picks the slot and a new row starts at slot 0, so 12 questions make rows at i =
            // 0, 5 and 10, the last holding two numbers.
            if (childCount == 0){
                item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_exam_finish_item, null, false);
                addView(item);
            }

            FrameLayout rl = (FrameLayout) item.getChildAt(childCount);
            TextView textView = (TextView) rl.getChildAt(0);
            textView.setText(""+(i+1));
            textView.setVisibility(VISIBLE);
            // Starts true, so a question with no options is counted as right.
            boolean right = true;
            // Options are paired with submitted options by position: for options [correct, not
            // correct] a submission [selected, not selected] is right, while [selected, selected]
            // fails at index 1 and breaks out.
            for (int j = 0; j < exam.getOptions().size(); j++){
                ExamResult.Option optionCorrect = exam.getOptions().get(j);
                // A missing submission list, or one shorter than the options, marks the question
                // wrong.
                if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > j){
                    ExamResult.Option optionSubmit = exam.getSubmitoptions().get(j);
                    if (optionCorrect.iscorrect() && optionSubmit.isselected()){
                        right = true;
                    }else if (!optionCorrect.iscorrect() && !optionSubmit.isselected()){
                        right = true;
                    }else{
                        right = false;
                        break;
                    }
                }else{
                    right = false;
                    break;
                }
            }
            if (right){
                rightCount++;
            }

            // Right answers get the right shape with black text, wrong ones the wrong shape with
            // white text.
            textView.setBackgroundResource(right?R.drawable.right_exam_shape:R.drawable.wrong_exam_shape);
            textView.setTextColor(ContextCompat.getColor(getContext(), right?R.color.black:R.color.white));

            textView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), ExamPaperActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("id", id);
                intent.putExtra("status", status);
                getContext().startActivity(intent);
            });
        }
        if (tvState != null){
            // append adds to any existing text, so a label already in the TextView is followed by
            // e.g. 3/5. Rows are never cleared, so each addCategory call adds more rows.
            tvState.append(""+rightCount+"/"+examList.size());
        }
    }

    @Override
    public void onClick(View v) {

    }
}
