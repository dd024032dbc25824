/*
 * Lists people and departments for a statistics recipient picker. Rows of type 0 or 1 are drawn as
 * people with an avatar, a name and a department. Rows of type 2 are departments, and their "next"
 * view asks the attached StatisticsSelectorDepFragment to load child departments. Tapping any row
 * toggles its checked flag. When the context is a SelectorActivity, the tap also returns the
 * tapped item as JSON under "dep" with result code 1028 and finishes the activity. Callers fill
 * the list with addMessageSearchList, after clean() when replacing it, and read the same backing
 * list through getDepPerson.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.modules.message.selector.StatisticsSelectorDepFragment;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 统计消息选人的Adapter
 */

public class StatisticsSelectorAdapter extends RecyclerView.Adapter<StatisticsSelectorAdapter.ViewHolder> {

    private Context context;
    /**
     * The checked flags that taps write into these items are visible to callers through
     * getDepPerson, because that method returns this same list.
     */
    private List<SelectorDepResult.DepPerson> searchList = new ArrayList<>();
    /**
     * Optional. While it is null, the department "next" click does nothing.
     */
    private StatisticsSelectorDepFragment selectorDepFragment;

    private boolean isSelector;

    public StatisticsSelectorAdapter(Context context) {
        this.context = context;
    }

    public void addMessageSearchList(List<SelectorDepResult.DepPerson> searchList) {
        this.searchList.addAll(searchList);
    }

    public void clean() {
        if (searchList != null) {
            searchList.clear();
        }
    }

    public void setSelectorDepFragment(StatisticsSelectorDepFragment selectorDepFragment) {
        this.selectorDepFragment = selectorDepFragment;
    }

    /**
     * Returns the live backing list, not a copy. Changes the caller makes to it change the rows
     * this adapter shows.
     */
    public List<SelectorDepResult.DepPerson> getDepPerson() {
        return searchList;
    }


    public void setIsSelector(boolean isSelector) {
        this.isSelector = isSelector;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_selector_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener is set again on every bind, so a recycled holder always acts on the item it
        // currently shows rather than an earlier one.
        final SelectorDepResult.DepPerson person = searchList.get(position);
        holder.cb.setVisibility(View.VISIBLE);
        holder.linearLayout.setOnClickListener(v -> {
            // The model flag is flipped first and the checkbox then mirrors it. Keeping the state
            // on the item lets the later setChecked call restore it when the row is rebound.
            person.setChecked(!person.isChecked());
            holder.cb.setChecked(person.isChecked());
            // Outside a SelectorActivity, a tap only toggles the check mark.
            if (!(context instanceof SelectorActivity)) {
                return;
            }
                // The whole tapped item is serialized with Convert.toJson and passed back under
                // the "dep" extra. The activity then closes with result code 1028.
                Intent intent = new Intent();
                intent.putExtra("dep", Convert.toJson(person));
                ((SelectorActivity) context).setResult(1028, intent);
                ((SelectorActivity) context).finish();
        });
        holder.cb.setChecked(person.isChecked());
        setItemStyle(holder, person);
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    private void setItemStyle(ViewHolder holder, SelectorDepResult.DepPerson person) {
        // Types 0 and 1 share the person layout and type 2 uses the department layout. Any other
        // value changes no view in this method.
        switch (person.getType()) {
            case 0:
            case 1:
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(person.getNickname());

                holder.tvContent.setText(person.getDepname());
                holder.tvContent.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty is true for both null and "". In that case the default head
                // image is loaded without cropping. Otherwise the URL is loaded with that image as
                // placeholder and cropped to a circle.
                if (TextUtils.isEmpty(person.getHeadimgurl())) {
                    Picasso.with(context).load(R.mipmap.load_gesture_head).into(holder.ivIcon);
                } else {
                    Picasso.with(context).load(person.getHeadimgurl()).placeholder(R.mipmap.load_gesture_head).transform(new CircleTransform()).into(holder.ivIcon);
                }
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivCall.setVisibility(View.VISIBLE);
                holder.ivInfo.setVisibility(View.VISIBLE);

                // Person rows hide the "next" view.
                holder.tvNext.setVisibility(View.GONE);

                break;
            case 2:
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                // The name view is hidden when the nickname is empty. The text is still set on the
                // next line, so a recycled row cannot keep an old name.
                if (TextUtils.isEmpty(person.getNickname())) {
                    holder.tvName.setVisibility(View.GONE);
                } else {
                    holder.tvName.setVisibility(View.VISIBLE);
                }
                holder.tvName.setText(person.getNickname());

                holder.tvContent.setText(person.getName());
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.ivCall.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.GONE);

                // A child department count of 3 shows the "next" view, and 0 hides it.
                if (person.getChilddepnum() == 0) {
                    holder.tvNext.setVisibility(View.GONE);
                } else {
                    holder.tvNext.setVisibility(View.VISIBLE);
                }

                holder.tvNext.setOnClickListener(v -> {
                    if (selectorDepFragment != null) {
                        // Passes the department item, its id and false to the fragment, which
                        // loads that department's children.
                        selectorDepFragment.getDepList(person, person.getId(), false);
                    }
                });

                break;

        }
    }

    /**
     * Holds the row's views, looked up once per inflated row. linearLayout is the tap target and
     * cb mirrors each item's checked flag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        ImageView ivIcon;
        ImageView ivCall;
        ImageView ivInfo;
        TextView tvContent;
        TextView tvName;
        TextView tvNext;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_message_search);
            ivIcon = itemView.findViewById(R.id.iv_message_search_icon);
            ivCall = itemView.findViewById(R.id.iv_message_search_call);
            ivInfo = itemView.findViewById(R.id.iv_message_search_info);
            tvContent = itemView.findViewById(R.id.tv_message_search_content);
            tvName = itemView.findViewById(R.id.tv_message_search_name);
            tvNext = itemView.findViewById(R.id.tv_selector_next);
            cb = itemView.findViewById(R.id.cb);

        }
    }


}
