/*
 * Opens a Pk exam paper. It parses an ExamPaperResult from the JSON "exam" extra, and if any
 * question already has submitted options, it jumps straight to ExamPaperActivity with the paper's
 * id and status and closes. Otherwise it shows the title, a greeting, a hint with question count,
 * total score and duration, the date range and the departments taking part. The go-exam button
 * opens ExamPaperActivity with "pk" set to true and closes this screen.
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.ExamPaperResult;
import com.mivilia.training.provider.model.ExamResult;

import java.util.List;

public class PkStartActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_left)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_pk_all)
    LinearLayout llPkAll;
    @BindView(R.id.ll_pk_two)
    LinearLayout llPkTwo;
    @BindView(R.id.tv_dep_all)
    TextView tvDepAll;
    @BindView(R.id.tv_dep_0)
    TextView tvDep0;
    @BindView(R.id.tv_dep_1)
    TextView tvDep1;

    private ExamPaperResult examPaper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_biwu);

        examPaper = Convert.fromJson(getIntent().getStringExtra("exam"), ExamPaperResult.class);

        // Stops at the first question with submitted options; finish() only requests the close, so
        // initLayout below still runs on this instance.
        for (ExamResult.Exam exam : examPaper.getQuestions()) {
            if (exam.getSubmitoptions() != null && exam.getSubmitoptions().size() > 0) {
                Intent intent = new Intent(this, ExamPaperActivity.class);
                intent.putExtra("id", examPaper.getId());
                intent.putExtra("status", examPaper.getStatus());
                startActivityForResult(intent, 1028);
                finish();
                break;
            }
        }
        initLayout();

        ivBack.setOnClickListener(v -> finish());
    }

    private void initLayout() {
        tvTitle.setText(examPaper.getTitle());
        tvName.setText("Hi," + userInfoResult.getNickname());
        tvHint.setVisibility(View.VISIBLE);
        // Count and score are turned into strings and the timespan is formatted by getFormatTime1,
        // filling the three slots of exam_paper_hint.
        tvHint.setText(getString(R.string.exam_paper_hint, examPaper.getQuestionnum() + "",
                examPaper.getTotalscore() + "", Utils.getFormatTime1(examPaper.getTimespan())));
        tvTime.setText(Utils.getFormatDate(this, examPaper.getBegindate()) + "  -  " + Utils.getFormatDate(this, examPaper.getEnddate()));

        List<DepartmentResult.Dep> deps = examPaper.getDeps();
        // More than two departments go in one text view, one name per line; e.g. A, B and C give
        // "A\nB\nC\n". Exactly two fill the two side-by-side views. With one or none, both layouts
        // keep their default visibility.
        if (deps != null && deps.size() > 0) {
            if (deps.size() > 2) {
                llPkAll.setVisibility(View.VISIBLE);
                llPkTwo.setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                for (DepartmentResult.Dep dep : deps) {
                    sb.append(dep.getName() + "\n");
                }
                tvDepAll.setText(sb.toString());
            } else if (deps.size() == 2) {
                tvDep0.setText(deps.get(0).getName());
                tvDep1.setText(deps.get(1).getName());
                llPkAll.setVisibility(View.GONE);
                llPkTwo.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_go_exam)
    void goExamClick() {
        Intent intent = new Intent(this, ExamPaperActivity.class);
        intent.putExtra("id", examPaper.getId());
        // Sends the pk flag in place of the status that the resume path sends.
        intent.putExtra("pk", true);
        startActivityForResult(intent, 1028);
        finish();
    }
}
