/*
 * Shows a department ranking for one exam. Each row has a department name, its average score
 * formatted through Utils.setRankTextViewSpannable, and a rank badge whose background depends on
 * the order. Rows the user has permission for open StatisticsExamActivity with that department's
 * id and the exam id. Rows without permission are not clickable. Data is appended with
 * addStudyContentList after clean(), and nothing here notifies the RecyclerView.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.my.statistics.StatisticsExamActivity;
import com.mivilia.training.provider.model.StatisticsDepResult;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTabDepAdapter extends RecyclerView.Adapter<StatisticsTabDepAdapter.ViewHolder> {

    private Context context;
    /**
     * Read when a row is tapped, not when it is bound. A value set after binding is still used,
     * and it is 0 if setExamId was never called.
     */
    private int examId;
    private int type;
    private List<StatisticsDepResult.ListBean.SublistBean> contentList = new ArrayList<>();

    public StatisticsTabDepAdapter(Context context) {
        this.context = context;
    }


    public void addStudyContentList(List<StatisticsDepResult.ListBean.SublistBean> studyContentList) {
        contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistics_tab_dep_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatisticsDepResult.ListBean.SublistBean content = contentList.get(position);
        holder.tvName.setText(content.getDepname());

        // The text is the label, two spaces and the average score. The label string is also passed
        // separately to the helper.
        Utils.setRankTextViewSpannable(context, holder.tvCount, context.getString(R.string.average_score) + "  " + content.getAvgscore(), context.getString(R.string.average_score));
        // Appending "" makes the order a String. Passing a bare int to setText would be read as a
        // string resource id.
        holder.tvIcon.setText(content.getOrder() + "");
        // Orders 1, 2 and 3 get their own badge backgrounds. Every other value, including 0 or a
        // negative order, uses the default badge.
        switch (content.getOrder()) {
            case 1:
                holder.tvIcon.setBackgroundResource(R.drawable.home_dep_0_shape);
                break;
            case 2:
                holder.tvIcon.setBackgroundResource(R.drawable.home_dep_1_shape);
                break;
            case 3:
                holder.tvIcon.setBackgroundResource(R.drawable.home_dep_2_shape);
                break;
            default:
                holder.tvIcon.setBackgroundResource(R.drawable.home_dep_5_shape);
                break;
        }

        // A bypermission of 0 disables the row, and any other value enables it. The listener is
        // cleared explicitly so a recycled holder does not keep an earlier row's click action.
        if (content.getBypermission() == 0) {
            holder.vMain.setOnClickListener(null);
            holder.ivCount.setVisibility(View.GONE);
        } else {
            holder.ivCount.setVisibility(View.VISIBLE);
            holder.vMain.setOnClickListener(v -> {
                // Sends the row's department id as "depId" and the exam id held by this adapter as
                // "id".
                context.startActivity(new Intent(context, StatisticsExamActivity.class)
                        .putExtra("depId", content.getDepid()).putExtra("id", examId));
            });
        }
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row. ivCount is shown only on rows that
     * can be opened.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View vMain;
        TextView tvIcon;
        TextView tvName;
        TextView tvCount;
        ImageView ivCount;

        public ViewHolder(View itemView) {
            super(itemView);
            vMain = itemView.findViewById(R.id.v_main);
            tvIcon = itemView.findViewById(R.id.tv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
            ivCount = itemView.findViewById(R.id.iv_count);
        }
    }


}
