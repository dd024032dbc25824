/*
 * Shows one day's wrong answers as a collapsible block: a header with the date and an
 * errors-over-total count, and a list of question titles with their correct answers. Tapping the
 * header toggles the list's visibility and swaps the arrow icon, while setContent fills the header
 * and adds one row per question.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.provider.model.StatisticsEverydayContentResult;

import java.util.Date;

public class ErrorTiView extends FrameLayout {

    private View view;
    private ImageView ivUp;
    private LinearLayout llContain;

    public ErrorTiView(@NonNull Context context) {
        this(context, null);
    }

    public ErrorTiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_error_ti, null, false);
        llContain = (LinearLayout) view.findViewById(R.id.ll_error_contain);
        ivUp = (ImageView) view.findViewById(R.id.tv_error_up);
        addView(view);

        view.findViewById(R.id.ll_error_top).setOnClickListener(v -> {
            // isShown is true only when the list and all its ancestors are visible, so if the
            // whole view is hidden a tap makes the list visible.
            boolean isShow = llContain.isShown();
            llContain.setVisibility(isShow?GONE:VISIBLE);
            // The icon follows the new state: unfold when the list has just been hidden, shrink
            // when it has just been shown.
            ivUp.setBackgroundResource(isShow?R.mipmap.apply_icon_unfold:R.mipmap.apply_icon_shrink);
        });

    }

    public void setContent(StatisticsEverydayContentResult.ListBean bean){
        TextView tvTime = (TextView) view.findViewById(R.id.tv_error_time);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_error_count);

        // The date value is treated as seconds and multiplied by 1000L so the product is a long
        // count of milliseconds for Date; 86400 becomes 86,400,000.
        tvTime.setText(TransitionDate.DateToStr(new Date(bean.getDate()*1000L),
                "M" + getContext().getString(R.string.month) + "d" + getContext().getString(R.string.day)));
            // Reads as error count, a slash, total count and then the ti string, for example 2/10
            // followed by that string.
            tvCount.setText(bean.getErrornum() + "/" + bean.getTotalnum() + getContext().getString(R.string.ti));

        // Question rows are appended to the list; rows from an earlier call are not removed.
        for (StatisticsEverydayContentResult.ListBean.QuestionsBean b : bean.getQuestions()){
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_error_ti_item, null, false);
            TextView title = (TextView) v.findViewById(R.id.tv_error_title);
            TextView content = (TextView) v.findViewById(R.id.tv_error_answer);
            title.setText(b.getName());
            content.setText(getContext().getString(R.string.correct_answer) + ":  " + b.getCorrectanswer());
            llContain.addView(v);
        }
    }
}
