/*
 * Lists StatisticsExamPkListResult entries, each row showing the name and a start-to-end date
 * range, and opens a statistics screen on tap. The type field chooses the screen: 1 opens
 * StatisticsExamActivity and 2 opens StatisticsPkActivity. Any other value, including the default
 * 0, makes the tap do nothing. Both screens receive the same extras: the item id, the adapter's
 * depId and date, and the item name as "title".
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.modules.my.statistics.StatisticsExamActivity;
import com.mivilia.training.modules.my.statistics.StatisticsPkActivity;
import com.mivilia.training.provider.model.StatisticsExamPkListResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticsExamAdapter extends RecyclerView.Adapter<StatisticsExamAdapter.ViewHolder> {
    private List<StatisticsExamPkListResult.ListBean> contentList;
    private Context context;
    /**
     * Read only at click time, so it may be set after binding; it does not affect the layout.
     */
    private int type;
    private long date;
    private int depId;

    public StatisticsExamAdapter(Context context) {
        contentList = new ArrayList<>();
        this.context = context;
    }

    public void addStudyContentList(List<StatisticsExamPkListResult.ListBean> studyContentList) {
        this.contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null)
            contentList.clear();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistics_exam_item, null, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        View vMain;
        TextView tvTitle;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            vMain = itemView.findViewById(R.id.v_main);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StatisticsExamPkListResult.ListBean exam = contentList.get(position);
        holder.tvTitle.setText(exam.getName());
        // begindate and endate are multiplied by 1000L because Date takes milliseconds, which
        // treats them as seconds; a begindate of 1500 becomes 1,500,000 ms. The 1000L keeps the
        // multiplication in long arithmetic so large values do not overflow int. Both ends use
        // yyyy-MM-dd and are joined by a hyphen.
        holder.tvTime.setText(TransitionDate.DateToStr(new Date(exam.getBegindate() * 1000L), "yyyy-MM-dd") + "-" + TransitionDate.DateToStr(new Date(exam.getEndate() * 1000L), "yyyy-MM-dd"));
        holder.vMain.setOnClickListener(v -> {
            // depId and date stay 0 until set, and like type they are read when the row is tapped,
            // not when it is bound.
            if (type == 1)
                context.startActivity(new Intent(context, StatisticsExamActivity.class)
                        .putExtra("id", exam.getId())
                        .putExtra("depId", depId)
                        .putExtra("date", date)
                        .putExtra("title", exam.getName()));
            else if (type == 2)
                context.startActivity(new Intent(context, StatisticsPkActivity.class)
                        .putExtra("id", exam.getId())
                        .putExtra("depId", depId)
                        .putExtra("date", date)
                        .putExtra("title", exam.getName()));
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

}
