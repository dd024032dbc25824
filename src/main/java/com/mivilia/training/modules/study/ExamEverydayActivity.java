/*
 * Shows a single daily question, received as JSON in the intent, with a favorite toggle in the
 * toolbar. The toggle sends the request and flips the local flag only in the success callback. On
 * close, if the exam view reports a submission, the exam goes back to the caller as JSON with
 * result code 1028.
 */
package com.mivilia.training.modules.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.ExamView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;

public class ExamEverydayActivity extends ToolBarActivity {

    @BindView(R.id.ev)
    ExamView examView;

    ExamResult.Exam exam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_everyday);
        tvTitle.setText(R.string.oneday_ti);
        exam = Convert.fromJson(getIntent().getStringExtra("exam"),
                ExamResult.Exam.class);
        examView.setExam(exam);
        ivRight.setImageResource(exam.isfavorited() ? R.mipmap.icon_favorite_selected
                : R.mipmap.topic_icon_favorite_default);
        ivRight.setOnClickListener(v -> {
            JYApi.getInstance().getHomeManager().setFavorite(ExamEverydayActivity.this,
                    exam.getId(),
                    exam.isfavorited() ? 2 : 1, 2,
                    new DialogResponseCallBack<LzyResponse<Object>>(ExamEverydayActivity.this) {
                        @Override
                        public void onResult(Object result) {
                            // Toast and icon are chosen from the flag before it is flipped below,
                            // so both show the new state: a favorited exam gets the cancel message
                            // and the default icon.
                            String toast = getString(
                                    exam.isfavorited() ? R.string.favorite_cancel : R.string
                                            .favorite_success);
                            ivRight.setImageResource(
                                    !exam.isfavorited() ? R.mipmap.icon_favorite_selected
                                            : R.mipmap.topic_icon_favorite_default);
                            ToastUtils.showToast(ExamEverydayActivity.this, toast);
                            exam.setIsfavorited(!exam.isfavorited());
                        }
                    });
        });
    }

    @Override
    public void finish() {
        // Without a submission no result is set, and the caller sees its default.
        if (examView.isSubmitFlag) {
            Intent intent = new Intent();
            intent.putExtra("exam", Convert.toJson(exam));
            setResult(1028, intent);
        }
        super.finish();
    }
}
