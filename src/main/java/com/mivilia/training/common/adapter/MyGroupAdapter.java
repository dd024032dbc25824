/*
 * Shows the user's chat groups as fixed-height rows. A tap either opens a group chat or, in
 * selector mode, toggles a checkbox and reports the group to the hosting SelectorActivity. Rows
 * read the group name, id and description through each entry's getEmGroup(). The check state lives
 * on the GroupEntity, so it survives view recycling.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.entity.GroupEntity;
import com.mivilia.training.modules.message.ChatActivity;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.model.SelectorDepResult;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter<MyGroupAdapter.ViewHolder> {

    private List<GroupEntity> contentList = new ArrayList<>();
    private Context context;
    private boolean isSelector;

    public MyGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends, and a null list is ignored instead of throwing. The RecyclerView is not notified
     * here.
     */
    public void addStudyContentList(List<GroupEntity> studyContentList) {
        if (studyContentList != null)
            contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null)
            contentList.clear();
    }

    public void setSelector(boolean isSelector) {
        this.isSelector = isSelector;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ease_row_chat_group, null, false);
        // The view is inflated without a parent, so the root's XML layout_ size is dropped; these
        // params give each row full width and the 60dp height.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dimen_60dp)));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final GroupEntity group = contentList.get(i);

        viewHolder.ivBg.setImageResource(R.drawable.ease_group_icon);
        viewHolder.tvTitle.setText(group.getEmGroup().getGroupName());
        viewHolder.tvTime.setVisibility(View.GONE);
        // Visibility and check state are set on every bind, even while hidden, so a recycled row
        // never shows another group's tick.
        viewHolder.cb.setVisibility(isSelector ? View.VISIBLE : View.GONE);
        viewHolder.cb.setChecked(group.isCheck());
        viewHolder.tvContent.setText(group.getEmGroup().getDescription());
        // The description is bound but hidden, as is the time, so only the icon and name show.
        viewHolder.tvContent.setVisibility(View.GONE);
        viewHolder.frameLayout.setOnClickListener(v -> {
            // The cast below has no instanceof check, so selector mode needs this adapter to be
            // hosted by a SelectorActivity; any other context throws ClassCastException on tap.
            if(isSelector){
                SelectorDepResult result=new SelectorDepResult();
                SelectorDepResult.DepPerson depPerson=result.new DepPerson();
                // The entity flips first, so the checkbox and the reported DepPerson both carry
                // the new state.
                group.setCheck(!group.isCheck());
                viewHolder.cb.setChecked(group.isCheck());
                depPerson.setChecked(group.isCheck());
                depPerson.setName(group.getEmGroup().getGroupId());//环信id
                depPerson.setType(5);  //为群组
                depPerson.setNickname(group.getEmGroup().getGroupName());
                ((SelectorActivity) context).addSelectEntity(depPerson,group.isCheck());
            }else{
                Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", group.getEmGroup().getGroupId());
                // chatType 2 matches what MessageSearchAdapter sends for group results.
                intent.putExtra("chatType", 2);
                context.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View frameLayout;
        TextView tvTitle, tvContent, tvTime;
        ImageView ivBg;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);

            frameLayout = itemView.findViewById(R.id.list_itease_layout);
            ivBg = (ImageView) itemView.findViewById(R.id.avatar);
            tvTitle = (TextView) itemView.findViewById(R.id.name);
            tvContent = (TextView) itemView.findViewById(R.id.message);
            tvTime = (TextView) itemView.findViewById(R.id.time);
            cb = (CheckBox) itemView.findViewById(R.id.cb);

        }
    }

}
