/*
 * Renders mixed search results (contacts, groups, notices and exams) in one RecyclerView list,
 * choosing each row's text, icon and tap action from the item's numeric type. Callers fill the
 * list with addMessageSearchList or empty it with clean, and set the search type and selector flag
 * before binding, because onBindViewHolder and the click handlers read those fields each time.
 * onBindViewHolder sets up the section header, checkbox and the call and info buttons, then
 * setItemStyle applies the layout for each type. In selector mode, tapping a contact flips the
 * item's checked flag and reports a copy of it to the hosting SelectorActivity.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.message.ChatActivity;
import com.mivilia.training.modules.message.ExamContentActivity;
import com.mivilia.training.modules.message.NotifyContentActivity;
import com.mivilia.training.modules.message.UserInfoActivity;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageSearchAdapter extends RecyclerView.Adapter<MessageSearchAdapter.ViewHolder> {

    /**
     * The list is created here, so getItemCount works before any data arrives. Each item keeps its
     * own checked flag, which lets a tick survive view recycling.
     */
    private List<MessageSearchResult.MessageSearch> searchList = new ArrayList<>();
    private Context context;
    /**
     * Set by setSearchType. A value of 0 allows header bars on items flagged as first, and 7 makes
     * contact rows show a study-progress line instead of the call and info buttons.
     */
    private int type;
    /**
     * When true, every row shows its checkbox and contact rows toggle selection on tap instead of
     * opening a chat.
     */
    private boolean isSelector;

    public MessageSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends and never replaces; a null argument throws from addAll. Nothing here notifies the
     * RecyclerView, so the caller has to refresh it.
     */
    public void addMessageSearchList(List<MessageSearchResult.MessageSearch> searchList) {
        this.searchList.addAll(searchList);
    }

    public void clean() {
        if (searchList != null)
            searchList.clear();
    }

    public void setSearchType(int type) {
        this.type = type;
    }

    public void setIsSelector(boolean isSelector) {
        this.isSelector = isSelector;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_search_item, null, false);
        return new ViewHolder(view);
    }

    /**
     * Each toggled view is set on both branches because holders are reused, so a previous row's
     * header or tick never carries over.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final MessageSearchResult.MessageSearch messageSearch = searchList.get(i);

        // The header appears only in the all-types search (type 0), on the first item of a
        // section. setItemStyle then fills its label from the item's type.
        if (messageSearch.isFirst() && type == 0) {
            viewHolder.tvBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvBar.setVisibility(View.GONE);
        }
        if(isSelector){
            viewHolder.cb.setVisibility(View.VISIBLE);
            // The checkbox copies the model's flag rather than keeping its own state.
            viewHolder.cb.setChecked(messageSearch.isChecked());
        }else {
            viewHolder.cb.setVisibility(View.GONE);

        }
        setItemStyle(viewHolder, messageSearch);

        viewHolder.ivCall.setOnClickListener(v -> {
            // An empty or missing number makes the tap do nothing. ACTION_DIAL opens the dialer
            // with the number filled in; it does not place the call.
            if (!TextUtils.isEmpty(messageSearch.getPhonenum())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + messageSearch.getPhonenum());
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        viewHolder.ivInfo.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            // The whole result item goes to the info screen as the Convert.toJson string under
            // "userInfo".
            intent.putExtra("userInfo", Convert.toJson(messageSearch));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    /**
     * Type 4 opens an exam by id, 3 opens a notice by id, 2 opens a group chat, and 0 and 1 are
     * contacts. Any other type reaches default, which sets nothing, so that row keeps whatever the
     * holder last showed.
     */
    private void setItemStyle(ViewHolder viewHolder, MessageSearchResult.MessageSearch messageSearch) {
        switch (messageSearch.getType()) {
            case 4:
                viewHolder.tvBar.setText(R.string.tab_exam);
                viewHolder.tvName.setText(messageSearch.getTitle());
                viewHolder.tvContent.setText(messageSearch.getDepname());
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                // The stored date is multiplied by 1000 because Date takes milliseconds, so it is
                // read as seconds; a value of 90 becomes 90000 ms. The L suffix makes the product
                // a long.
                viewHolder.tvTime.setText(TransitionDate.DateToStr(new Date(messageSearch.getDate() * 1000L), "yyyy-MM-dd HH:mm"));

                Picasso.with(context).load(R.mipmap.msg_icon_task).into(viewHolder.ivIcon);

                viewHolder.ivCall.setVisibility(View.GONE);
                viewHolder.ivInfo.setVisibility(View.GONE);

                viewHolder.linearLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ExamContentActivity.class);
                    intent.putExtra("id", messageSearch.getId());
                    context.startActivity(intent);
                });
                break;
            case 3:
                viewHolder.tvBar.setText(R.string.tab_notify);
                viewHolder.tvName.setText(messageSearch.getNoticetitle());
                viewHolder.tvContent.setText(messageSearch.getDepname());
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText(TransitionDate.DateToStr(new Date(messageSearch.getDate() * 1000L), "yyyy-MM-dd HH:mm"));

                Picasso.with(context).load(R.mipmap.msg_icon_notification).into(viewHolder.ivIcon);

                viewHolder.ivCall.setVisibility(View.GONE);
                viewHolder.ivInfo.setVisibility(View.GONE);

                viewHolder.linearLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(context, NotifyContentActivity.class);
                    intent.putExtra("id", messageSearch.getId());
                    context.startActivity(intent);
                });
                break;
            case 2:
                viewHolder.tvBar.setText(R.string.tab_group);
                viewHolder.tvName.setText(messageSearch.getName());
                viewHolder.tvContent.setText(messageSearch.getDepname());
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.GONE);

                Picasso.with(context).load(R.mipmap.msg_icon_group).into(viewHolder.ivIcon);

                viewHolder.ivCall.setVisibility(View.GONE);
                viewHolder.ivInfo.setVisibility(View.GONE);

                viewHolder.linearLayout.setOnClickListener(v -> {
                    // Groups are keyed by the item's hxid with chatType 2, the same value
                    // MyGroupAdapter sends when it opens a group.
                    Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", messageSearch.getHxid());
                    intent.putExtra("chatType", 2);
                    context.startActivity(intent);
                });
                break;
            case 0:
            case 1:
                viewHolder.tvBar.setText(R.string.tab_contact);
                viewHolder.tvName.setText(messageSearch.getNickname());
                viewHolder.tvContent.setText(messageSearch.getDepname());
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.GONE);

                // With no avatar URL, a default head image is shown uncropped. With one, that
                // image is the placeholder while Picasso loads, and the result passes through
                // CircleTransform.
                if (TextUtils.isEmpty(messageSearch.getHeadimgurl())) {
                    Picasso.with(context).load(R.mipmap.load_gesture_head).into(viewHolder.ivIcon);
                } else {
                    Picasso.with(context).load(messageSearch.getHeadimgurl()).placeholder(R.mipmap.load_gesture_head).transform(new CircleTransform()).into(viewHolder.ivIcon);
                }

                // Type 7 reuses the time line as a progress label. With a taskspeed of 45, the
                // text is the study_speed string, a space and "45%", and the label is also passed
                // on its own to Utils.setTaskSpeedTextViewSpannable.
                if (type == 7) {
                    viewHolder.tvTime.setVisibility(View.VISIBLE);
                    viewHolder.ivCall.setVisibility(View.GONE);
                    viewHolder.ivInfo.setVisibility(View.GONE);
                    Utils.setTaskSpeedTextViewSpannable(context, viewHolder.tvTime, context.getString(R.string.study_speed) + " " + messageSearch.getTaskspeed() + "%", context.getString(R.string.study_speed));
                } else {
                    viewHolder.tvTime.setVisibility(View.GONE);
                    viewHolder.ivCall.setVisibility(View.VISIBLE);
                    viewHolder.ivInfo.setVisibility(View.VISIBLE);
                }

                viewHolder.linearLayout.setOnClickListener(v -> {
                    if(isSelector){

                        // The model flips first and the checkbox then copies it, so both agree and
                        // the state survives a rebind.
                        messageSearch.setChecked(!messageSearch.isChecked());
                        viewHolder.cb.setChecked(messageSearch.isChecked());
                        // Outside a SelectorActivity the tick changes only locally.
                        if(context instanceof SelectorActivity){
                            SelectorDepResult result=new SelectorDepResult();
                            // DepPerson is an inner class, so it needs an enclosing
                            // SelectorDepResult; that instance exists only for this.
                            SelectorDepResult.DepPerson depPerson=result.new DepPerson();
                            depPerson.setChecked(messageSearch.isChecked());
                            depPerson.setType(messageSearch.getType());
                            depPerson.setId(messageSearch.getId());
                            depPerson.setDepname(messageSearch.getDepname());
                            depPerson.setHeadimgurl(messageSearch.getHeadimgurl());
                            depPerson.setName(messageSearch.getName());
                            depPerson.setNickname(messageSearch.getNickname());
                            ((SelectorActivity) context).addSelectEntity(depPerson,messageSearch.isChecked());

                        }

                    }else {

                        // Outside selector mode, a contact opens a chat keyed by the item's name,
                        // with no chatType extra, unlike groups.
                        context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", messageSearch.getName()));
                    }

                });
                break;
            default:
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView tvBar, tvContent, tvName, tvTime;
        ImageView ivIcon, ivCall, ivInfo;
        CheckBox cb;


        public ViewHolder(View itemView) {
            super(itemView);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_message_search);
            tvBar = (TextView) itemView.findViewById(R.id.tv_message_search_bar);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_message_search_icon);
            ivCall = (ImageView) itemView.findViewById(R.id.iv_message_search_call);
            ivInfo = (ImageView) itemView.findViewById(R.id.iv_message_search_info);
            tvContent = (TextView) itemView.findViewById(R.id.tv_message_search_content);
            tvName = (TextView) itemView.findViewById(R.id.tv_message_search_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_message_search_time);
            cb=(CheckBox) itemView.findViewById(R.id.cb);
        }
    }

}
