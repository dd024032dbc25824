/*
 * Shows study content rows, each with an optional background image, a title, text and a checkbox.
 * Tapping the row opens StudyActivity for a result with request code 201. Tapping the checkbox
 * area flips the item's checked flag and reports the change to the hosting SelectContentActivity.
 * The checked state lives on each StudyContent item rather than in the views, so it survives row
 * recycling and is reapplied on every bind.
 */
package com.mivilia.training.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.message.task.SelectContentActivity;
import com.mivilia.training.provider.model.StudyContentResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SelectContentAdapter extends RecyclerView.Adapter<SelectContentAdapter.ViewHolder> {
    private List<StudyContentResult.StudyContent> contentList;
    private Context context;

    public SelectContentAdapter(Context context) {
        contentList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends without notifying the RecyclerView; the caller must notify after adding.
     */
    public void addStudyContentList(List<StudyContentResult.StudyContent> studyContentList) {
        this.contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null)
            contentList.clear();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_content_item, null, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView ivBg;
        TextView tvTitle;
        TextView tvContent;
        FrameLayout flCB;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_item);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_select_bg);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_select_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_select_content);
            flCB = (FrameLayout) itemView.findViewById(R.id.fl_cb);
            cb = (CheckBox) itemView.findViewById(R.id.cb);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StudyContentResult.StudyContent content = contentList.get(position);
        // A null or empty bgimg hides the image view entirely instead of leaving an empty slot.
        if (TextUtils.isEmpty(content.getBgimg())) {
            holder.ivBg.setVisibility(View.GONE);
        } else {
            holder.ivBg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(content.getBgimg()).into(holder.ivBg);
        }
        holder.tvTitle.setText(content.getTitle());
        holder.tvContent.setText(content.getContent());
        // Reapplied on each bind because a recycled holder keeps the previous item's checkbox
        // state.
        holder.cb.setChecked(content.isChecked());
        holder.linearLayout.setOnClickListener(v -> {
            // startActivityForResult needs an Activity, so the context must be one. The result
            // arrives in that activity's onActivityResult with request code 201, and the item goes
            // along as Convert.toJson output under "study".
            Intent intent = new Intent(context, StudyActivity.class);
            intent.putExtra("study", Convert.toJson(content));
            ((Activity) context).startActivityForResult(intent, 201);
        });
        // The click target is the FrameLayout around the checkbox. The flag is flipped on the item
        // first, the box then mirrors it, and the new state is passed on. The context cast
        // requires the host to be a SelectContentActivity and throws otherwise.
        holder.flCB.setOnClickListener(v -> {
            content.setChecked(!content.isChecked());
            holder.cb.setChecked(content.isChecked());
            ((SelectContentActivity) context).addSelectEntity(content, content.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }


}
