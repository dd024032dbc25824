/*
 * Shows the users of a statistics tab. Each row has a circular avatar, a nickname and a score
 * followed by a localized unit. Tapping a row opens ChatActivity for that user, passing the item's
 * name under "userId". Rows are appended with addStudyContentList, after clean() when the data is
 * replaced. Neither method notifies the RecyclerView.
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
import com.mivilia.training.modules.message.ChatActivity;
import com.mivilia.training.provider.model.StatisticsJoinCountRateResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTabAdapter extends RecyclerView.Adapter<StatisticsTabAdapter.ViewHolder> {

    private Context context;
    private int type;
    /**
     * Owned by the adapter. Items are copied in by reference through addAll.
     */
    private List<StatisticsJoinCountRateResult.ListBean.SublistBean> contentList = new ArrayList<>();


    public StatisticsTabAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends without clearing, so calling it twice without clean() shows both batches.
     */
    public void addStudyContentList(List<StatisticsJoinCountRateResult.ListBean.SublistBean> studyContentList) {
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistics_tab_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatisticsJoinCountRateResult.ListBean.SublistBean content = contentList.get(position);
        // An empty avatar URL shows the default head image directly, once a load still pending for
        // this recycled row is cancelled. Otherwise Picasso loads the URL cropped to a circle, with
        // the default image as placeholder.
        if (TextUtils.isEmpty(content.getHeadimgurl())) {
            Picasso.with(context).cancelRequest(holder.ivIcon);
            holder.ivIcon.setImageResource(R.mipmap.load_gesture_head);
        } else {
            Picasso.with(context).load(content.getHeadimgurl()).transform(new CircleTransform()).placeholder(R.mipmap.load_gesture_head).into(holder.ivIcon);
        }
        holder.tvName.setText(content.getNickname());

        // The score is joined directly to the localized unit string with no space. A score of 90
        // shows as "90" followed by the unit.
        holder.tvCount.setText(content.getScore() + context.getString(R.string.score));


        // The listener is replaced on each bind, so a recycled row opens chat with the user it
        // currently shows.
        holder.vMain.setOnClickListener(v -> {
            // The item's name, not its nickname, is passed as the "userId" extra.
            context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", content.getName()));
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row. vMain is the tap target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View vMain;
        ImageView ivIcon;

        TextView tvName;
        TextView tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            vMain = itemView.findViewById(R.id.v_main);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }


}
