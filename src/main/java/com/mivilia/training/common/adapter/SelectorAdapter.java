/*
 * Lists DepPerson entries for browsing and, in selection mode, for picking people. setItemStyle
 * styles each row by its type: types 0 and 1 show a person with avatar, department, call and info
 * buttons, and type 2 shows a name and a next link. In selection mode, tapping a non-type-2 row
 * toggles its checked flag, keeps an optional select-all checkbox in sync and reports the change
 * to a SelectorActivity host. Otherwise a row tap asks the SelectorDepFragment to load that
 * entry's list. isSelector is read while binding, while the checkbox and fragment are read on
 * click.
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
import com.mivilia.training.modules.message.UserInfoActivity;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.modules.message.selector.SelectorDepFragment;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.ViewHolder> {
    /**
     * Backing list. getDepPerson returns this same list object, so changes made through it show up
     * here.
     */
    private List<SelectorDepResult.DepPerson> searchList;
    private SelectorDepFragment selectorDepFragment;
    private boolean isSelector;
    /**
     * Optional select-all checkbox supplied by the caller. When set, it is checked only while
     * every entry in searchList is checked.
     */
    private CheckBox checkBox;
    private Context context;

    public SelectorAdapter(Context context) {
        searchList = new ArrayList<>();
        this.context = context;
    }

    public void addMessageSearchList(List<SelectorDepResult.DepPerson> searchList) {
        this.searchList.addAll(searchList);
    }

    public void clean() {
        if (searchList != null)
            searchList.clear();
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setSelectorDepFragment(SelectorDepFragment selectorDepFragment) {
        this.selectorDepFragment = selectorDepFragment;
    }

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
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_message_search);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_message_search_icon);
            ivCall = (ImageView) itemView.findViewById(R.id.iv_message_search_call);
            ivInfo = (ImageView) itemView.findViewById(R.id.iv_message_search_info);
            tvContent = (TextView) itemView.findViewById(R.id.tv_message_search_content);
            tvName = (TextView) itemView.findViewById(R.id.tv_message_search_name);
            tvNext = (TextView) itemView.findViewById(R.id.tv_selector_next);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SelectorDepResult.DepPerson person = searchList.get(position);
        // Type 2 rows never get a checkbox, even in selection mode; they fall to the else branch
        // and navigate instead.
        if (isSelector && person.getType() != 2) {
            holder.cb.setVisibility(View.VISIBLE);
            holder.linearLayout.setOnClickListener(v -> {
                person.setChecked(!person.isChecked());
                holder.cb.setChecked(person.isChecked());
                if (checkBox != null) {
                    // Scans the whole list after each toggle, including type 2 rows, which this
                    // listener cannot check. Example: with three person rows and two already
                    // checked, checking the third leaves none unchecked, so the select-all box
                    // turns on. Unchecking any one row turns it off again.
                    boolean isAllCheck = true;
                    for (SelectorDepResult.DepPerson depPerson : searchList) {
                        if (!depPerson.isChecked()) {
                            isAllCheck = false;
                            break;
                        }
                    }
                    checkBox.setChecked(isAllCheck);
                }
                // Only a SelectorActivity host is told about the change. With another context the
                // item's flag still flips, but nothing is reported.
                if (context instanceof SelectorActivity) {
                    ((SelectorActivity) context).addSelectEntity(person, person.isChecked());
                }
            });
        } else {
            holder.linearLayout.setOnClickListener(v -> {
                // getDepList receives the entry itself and its id; with no fragment set the tap
                // does nothing.
                if (selectorDepFragment != null)
                    selectorDepFragment.getDepList(person, person.getId(), false);
            });
            holder.cb.setVisibility(View.GONE);
        }
        // Set on every bind, after the visibility choice, because a recycled holder keeps the last
        // item's checkbox state.
        holder.cb.setChecked(person.isChecked());
        setItemStyle(holder, person);
        holder.ivCall.setOnClickListener(v -> {
            // A null or empty phone number makes the call button do nothing. Otherwise ACTION_DIAL
            // opens the dialer with the number filled in, without placing the call.
            if (!TextUtils.isEmpty(person.getPhonenum())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + person.getPhonenum());
                intent.setData(data);
                context.startActivity(intent);
            }
        });
        holder.ivInfo.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            // The info screen receives the whole entry as Convert.toJson output under "userInfo".
            intent.putExtra("userInfo", Convert.toJson(person));
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return searchList.size();
    }

    private void setItemStyle(ViewHolder holder, SelectorDepResult.DepPerson person) {
        // Any type other than 0, 1 or 2 changes no views, so such a row keeps whatever text and
        // visibility a recycled holder last showed.
        switch (person.getType()) {
            case 0:
            case 1:
                holder.tvName.setText(person.getNickname());
                holder.tvContent.setText(person.getDepname());
                holder.tvContent.setVisibility(View.VISIBLE);
                // Without a head image url the default head resource is loaded uncropped. With a
                // url, the default serves as a placeholder and the loaded image is passed through
                // CircleTransform.
                if (TextUtils.isEmpty(person.getHeadimgurl())) {
                    Picasso.with(context).load(R.mipmap.load_gesture_head).into(holder.ivIcon);
                } else {
                    Picasso.with(context)
                            .load(person.getHeadimgurl())
                            .placeholder(R.mipmap.load_gesture_head)
                            .transform(new CircleTransform())
                            .into(holder.ivIcon);
                }
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivCall.setVisibility(View.VISIBLE);
                holder.ivInfo.setVisibility(View.VISIBLE);
                holder.tvNext.setVisibility(View.GONE);
                break;
            case 2:
                // Rows of this type show only the name and the next link. Both the next link and
                // the row itself call getDepList, because type 2 rows always take the navigating
                // branch in onBindViewHolder.
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvName.setText(person.getName());
                holder.tvContent.setText(person.getName());
                holder.tvContent.setVisibility(View.GONE);
                holder.ivCall.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.GONE);
                holder.tvNext.setVisibility(View.VISIBLE);
                holder.tvNext.setOnClickListener(v -> {
                    if (selectorDepFragment != null)
                        selectorDepFragment.getDepList(person, person.getId(), false);
                });
                break;
            default:
                break;
        }
    }


}
