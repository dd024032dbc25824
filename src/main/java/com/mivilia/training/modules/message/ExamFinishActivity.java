/*
 * Shows the result of a finished exam paper whose id comes from the "id" extra. Once the paper is
 * fetched, it fills the title, score and time used, and passes the id, status and questions to
 * ExamFinishView together with tvRight. Papers of type 2 get a different finish banner and a
 * visible completions row that opens CompleteListActivity. Any other type gets the standard
 * banner.
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ExamFinishView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ExamPaperResult;
import com.mivilia.training.provider.model.LzyResponse;

public class ExamFinishActivity extends ToolBarActivity {
    @BindView(R.id.efv)
    ExamFinishView examFinishView;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_during)
    TextView tvDuring;
    @BindView(R.id.ll_complete)
    LinearLayout llComplete;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    /**
     * Set inside the fetch callback. The completions click listener reads it, and that listener
     * only exists after the same callback has run.
     */
    private ExamPaperResult examPaper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_finish);
        JYApi.getInstance().getMessageManager().getExamPaperContent(this, getIntent().getIntExtra("id", 0), new DialogResponseCallBack<LzyResponse<ExamPaperResult>>(this) {
            @Override
            public void onResult(Object result) {
                examPaper = (ExamPaperResult) result;
                tvTitle.setText(examPaper.getTitle());
                // Prefixing "" makes the argument a String, so setText shows it as text. A bare
                // int would be read as a resource id.
                tvScore.setText("" + examPaper.getScore());
                // append keeps the label already in tvDuring and adds the formatted use time after
                // it.
                tvDuring.append(Utils.getFormatTime1(examPaper.getUsetime()));
                examFinishView.setTextView(tvRight);
                examFinishView.addCategory(examPaper.getId(), examPaper.getStatus(), examPaper.getQuestions());
                // Type 2 papers show the completions row and divider and set the completion text.
                // Tapping the row opens CompleteListActivity with the paper id.
                if (examPaper.getType() == 2) {
                    findViewById(R.id.tv_finish).setBackgroundResource(R.mipmap.biwu_finish);
                    llComplete.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_complete).setVisibility(View.VISIBLE);
                    tvComplete.setText(examPaper.getCompletions());
                    llComplete.setOnClickListener(v -> {
                        Intent intent = new Intent(ExamFinishActivity.this, CompleteListActivity.class);
                        intent.putExtra("id", examPaper.getId());
                        startActivity(intent);
                    });
                } else {
                    findViewById(R.id.tv_finish).setBackgroundResource(R.mipmap.exam_finish);
                }
            }
        });
    }
}
