/*
 * Lists per-person daily statistics rows with avatar, nickname, department and a count text, and
 * opens StatisticsEverydayActivity for the tapped person. The date set through setDate is not
 * shown in the row; it is only forwarded to the detail screen along with the employee id and
 * nickname. Rows come from addStudyContentList and are removed by clean, and neither method
 * notifies the RecyclerView.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.my.statistics.StatisticsEverydayActivity;
import com.mivilia.training.provider.model.StatisticsEverydayResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StatisticsEverydayAdapter extends RecyclerView.Adapter<StatisticsEverydayAdapter.ViewHolder> {
    private List<StatisticsEverydayResult.ListBean> contentList;
    private Context context;
    private int type;
    /**
     * Stays 0 until setDate is called. It is read at click time, so a later setDate also changes
     * what already-bound rows pass on.
     */
    private long date;

    public StatisticsEverydayAdapter(Context context) {
        contentList = new ArrayList<>();
        this.context = context;
    }

    public void addStudyContentList(List<StatisticsEverydayResult.ListBean> studyContentList) {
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


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistics_everyday_item, null, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        TextView tvContent;
        TextView tvCount;
        View vMain;

        public ViewHolder(View itemView) {
            super(itemView);
            vMain = itemView.findViewById(R.id.v_main);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StatisticsEverydayResult.ListBean everyday = contentList.get(position);
        holder.tvName.setText(everyday.getNickname());
        // Without an icon url the default head is set directly, without the circle crop, once a
        // load still pending for this recycled row is cancelled.
        if (TextUtils.isEmpty(everyday.getIcon())) {
            Picasso.with(context).cancelRequest(holder.ivIcon);
            holder.ivIcon.setImageResource(R.mipmap.load_gesture_head);
        } else {
            // into() itself replaces any load still pending on this ImageView, and the fetched
            // image is cropped by CircleTransform.
            Picasso.with(context).load(everyday.getIcon()).transform(new CircleTransform()).into(holder.ivIcon);
        }
        holder.tvContent.setText(everyday.getDepname());
        // Utils.setEverydayTextViewSpannable formats the count text from the whole entry.
        Utils.setEverydayTextViewSpannable(context, holder.tvCount, everyday);
        // Extras: "id" holds the entry's empid, "date" the adapter's date and "name" the nickname.
        holder.vMain.setOnClickListener(v -> context.startActivity(new Intent(context, StatisticsEverydayActivity.class)
                .putExtra("id", everyday.getEmpid())
                .putExtra("date", date)
                .putExtra("name", everyday.getNickname())));
    }


    @Override
    public int getItemCount() {
        return contentList.size();
    }


}
