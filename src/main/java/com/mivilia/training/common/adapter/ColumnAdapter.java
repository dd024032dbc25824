/*
 * Lists content containers as cards showing name, description, modify date and background image,
 * and opens ColumnActivity for a tapped card. Items are appended by addStudyContentList and
 * removed by clean.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.ColumnActivity;
import com.mivilia.training.provider.model.ContentContainerResult;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ViewHolder> {

    /**
     * addStudyContentList copies the given items into this list, so later changes to the caller's
     * list don't appear here. Neither addStudyContentList nor clean notifies the view.
     */
    private List<ContentContainerResult.Container> contentList = new ArrayList<>();
    private Context context;

    public ColumnAdapter(Context context) {
        this.context = context;
    }

    public void addStudyContentList(List<ContentContainerResult.Container> studyContentList) {
        contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_dep_column_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ContentContainerResult.Container container = contentList.get(position);

        holder.tvTitle.setText(container.getName());
        holder.tvContent.setText(container.getDescription());
        // The label is the column_modify_time text, a space, then the modify date as formatted by
        // Utils.getColumnFormatDate.
        holder.tvTime.setText(context.getString(R.string.column_modify_time) + " " + Utils.getColumnFormatDate(context, container.getModifyDate()));
        // While bgUrl loads, the load_column image stands in.
        Utils.setPicassoImage(holder.ivBg, container.getBgUrl(), R.mipmap.load_column);

        // The whole container travels as a JSON string in the "container" extra, so ColumnActivity
        // has to read it back from JSON.
        holder.relativeLayout.setOnClickListener(v -> context.startActivity(new Intent(context, ColumnActivity.class).putExtra("container", Convert.toJson(container))));
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView ivBg;
        TextView tvTitle, tvContent, tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_dep_column);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_study_bg);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_study_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_study_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_study_date);
        }
    }
}
