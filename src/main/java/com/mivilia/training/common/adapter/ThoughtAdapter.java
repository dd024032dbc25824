/*
 * Shows a ranked list of thoughts in which the row position decides the rank decoration, and lets
 * the user toggle an admire mark on each entry. Rows show the author's avatar, name, admiration
 * count and text. Tapping a row opens ThoughtDetailActivity with the index, the JSON content and
 * the title set through setTitle. admire sends the toggle through the home manager and, only when
 * the call reports a result, updates the shared Thought object and rebinds the whole list.
 */
package com.mivilia.training.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.ThoughtDetailActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.ThoughtsResult;

import java.util.ArrayList;
import java.util.List;

public class ThoughtAdapter extends RecyclerView.Adapter<ThoughtAdapter.ViewHolder> {


    private Context                              context;
    private List<ThoughtsResult.Thought> contentList = new ArrayList<>();
    /**
     * Passed through to the detail page; stays null until setTitle is called.
     */
    private String title;


    public ThoughtAdapter(Context context) {
        this.context = context;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void addStudyContentList(List<ThoughtsResult.Thought> studyContentList) {
        this.contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }

    }


    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_thought_item, null, false);
        return new ViewHolder(convertView);
    }

    @Override public void onBindViewHolder(ViewHolder holder, final int position) {
        final ThoughtsResult.Thought content = contentList.get(position);


        // Positions 0 to 2 get medal and crown images with the number text cleared. From position
        // 3 onward the rank is drawn as text, so position 3 shows 4, and the transport image
        // replaces any medal left from recycling.
        if (position == 0) {
            holder.tvIndex.setBackgroundResource(R.mipmap.thoughts_icon_1st);
            holder.tvIndex.setText("");
            holder.ivIcon.setImageResource(R.mipmap.thoughts_icon_crown_1st);
        } else if (position == 1) {
            holder.tvIndex.setBackgroundResource(R.mipmap.thoughts_icon_2nd);
            holder.tvIndex.setText("");
            holder.ivIcon.setImageResource(R.mipmap.thoughts_icon_crown_2nd);
        } else if (position == 2) {
            holder.tvIndex.setBackgroundResource(R.mipmap.thoughts_icon_3rd);
            holder.tvIndex.setText("");
            holder.ivIcon.setImageResource(R.mipmap.thoughts_icon_crown_3rd);
        } else {
            holder.tvIndex.setBackgroundResource(R.mipmap.transport);
            holder.tvIndex.setText(position + 1 + "");
            holder.ivIcon.setImageResource(R.mipmap.transport);
        }


        // setCompoundDrawables needs explicit bounds, so each drawable is sized to its minimum
        // width and height before it is placed above the text. The label offers cancelling when
        // the thought is already admired.
        if (content.isAdmire()) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.thoughts_icon_like_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAdmire.setCompoundDrawables(null, drawable, null, null);
            holder.tvAdmire.setText(R.string.cancel_admire);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.thoughts_icon_like_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAdmire.setCompoundDrawables(null, drawable, null, null);
            holder.tvAdmire.setText(R.string.sure_admire);
        }


        Utils.setPicassoCicImage(holder.ivHead, content.getEmpAvatar(), R.mipmap.load_gesture_head);


        holder.tvName.setText(content.getEmpName());

        // The admiration count is formatted into a string resource and then styled by Utils.
        Utils.setAdmireTextViewSpannable(context, holder.tvAdmiration, context.getString(R.string.get_admiration, content.getAdmiration() + ""));//点赞


        // Four leading spaces indent the first line of the thought text.
        holder.tvThought.setText("    " + content.getThought());

        holder.linearLayout.setOnClickListener(v -> {
            // position is captured at bind time, so the index sent is where the row sat when it
            // was last bound.
            context.startActivity(new Intent(context, ThoughtDetailActivity.class).putExtra("index", position).putExtra("content", Convert.toJson(content)).putExtra("title", title));
        });

        // Passes the opposite of the current flag, so tapping an admired thought sends false.
        holder.tvAdmire.setOnClickListener(v -> admire(content, !content.isAdmire()));
    }


    /**
     * Local state changes only inside onResult: with admiration 5, admiring sets it to 6 and
     * un-admiring sets it to 4. notifyDataSetChanged then rebinds every row so the icon, label and
     * count update. context must be an Activity for the dialog callback.
     */
    private void admire(ThoughtsResult.Thought thought, boolean is) {
        JYApi.getInstance().getHomeManager().admireThought(context, thought.getId(), is, new DialogResponseCallBack<LzyResponse<Object>>((Activity) context) {
            @Override public void onResult(Object result) {
                thought.setAdmire(is);
                thought.setAdmiration(is ? thought.getAdmiration() + 1 : thought.getAdmiration() - 1);
                ThoughtAdapter.this.notifyDataSetChanged();
            }
        });
    }


    @Override public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        ImageView ivIcon;
        ImageView ivHead;
        ImageView ivHeadW;
        TextView tvIndex;
        TextView tvName;
        TextView tvAdmiration;
        TextView tvAdmire;
        TextView tvThought;


        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_thought);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivHeadW = itemView.findViewById(R.id.iv_head_w);
            tvIndex = itemView.findViewById(R.id.tv_thought_index);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdmiration = itemView.findViewById(R.id.tv_admiration);
            tvAdmire = itemView.findViewById(R.id.tv_admire);
            tvThought = itemView.findViewById(R.id.tv_thought);
        }
    }
}
