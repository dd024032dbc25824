/*
 * Shows approval applications in one of two modes set by optType. Mode 2 lists applications
 * waiting for the user's approval, with the applicant's avatar, name and department and, while
 * pending, approve and reject buttons; any other value lists the user's own applications with
 * auditor details. The mode picks both the layout inflated in onCreateViewHolder and the branch
 * taken when binding. Binding fills the text and then calls setState, which resets the reason
 * panel and sets the status views. The approve and reject actions go through passOrReject, which
 * sends the decision and reloads the list through ApplyActivity.
 */
package com.mivilia.training.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.my.ApplyActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ApplyResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.ViewHolder> {

    private List<ApplyResult.Apply> contentList = new ArrayList<>();
    private Context context;
    // 2: applications waiting for my approval, otherwise my own applications
    private int optType = 2;

    public FlowAdapter(Context context) {
        this.context = context;
    }

    public void addStudyContentList(List<ApplyResult.Apply> studyContentList) {
        contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    /**
     * Holders are inflated and bound by the optType current at that moment, so switching it after
     * holders exist leaves those holders with the other mode's layout.
     */
    public void setOptType(int type) {
        this.optType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (optType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.view_flow_item, null, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_apply_item, null, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ApplyResult.Apply apply = contentList.get(position);

        if (optType == 2) {
            // The title is the applicant name and department, with the name passed again on its
            // own to setApplyTextViewSpannable.
            Utils.setApplyTextViewSpannable(context, holder.tvTitle, apply.getPetitionername() + " " + apply.getPetitionerdepname(), apply.getPetitionername());
            holder.tvContent.setText(context.getString(R.string.approval_dialog_title, apply.getDepname()));
            // Shows the petition date, falling back to the audit date when petitiondate is 0.
            holder.tvTime.setText(Utils.getFormatDate(context, apply.getPetitiondate() == 0 ? apply.getAuditdate() : apply.getPetitiondate()));
            // An empty avatar URL sets the placeholder directly, so a recycled row does not keep
            // the previous avatar.
            if (!TextUtils.isEmpty(apply.getPetitionerheadurl())) {
                Picasso.with(context).load(apply.getPetitionerheadurl()).transform(new CircleTransform())
                        .placeholder(R.mipmap.load_gesture_head).into(holder.ivBg);
            } else {
                holder.ivBg.setImageResource(R.mipmap.load_gesture_head);
            }
        } else {
            // Own mode sets only title and time here; the content and avatar views are left as
            // they are.
            holder.tvTitle.setText(context.getString(R.string.approval_dialog_title, apply.getDepname()));
            // The reverse of the other mode: for example, an application not yet audited has
            // auditdate 0 and so shows its petition date.
            holder.tvTime.setText(Utils.getFormatDate(context, apply.getAuditdate() == 0 ? apply.getPetitiondate() : apply.getAuditdate()));

        }

        setState(holder, apply);
    }

    /**
     * The reason panel is collapsed, its toggle dropped and the unfold icon restored first because
     * holders are recycled. A status outside 1 to 3 leaves the visibilities from the holder's
     * previous item.
     */
    private void setState(final ViewHolder holder, final ApplyResult.Apply apply) {
        holder.flMore.setVisibility(View.GONE);
        holder.tvMore.setOnClickListener(null);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.apply_icon_unfold);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
        // minimum size first; without them the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvMore.setCompoundDrawables(drawable, null, null, null);

        switch (apply.getStatus()) {
            case 1:
                //待审批
                if (optType == 2) {
                    holder.tvPass.setVisibility(View.VISIBLE);
                    holder.tvReject.setVisibility(View.VISIBLE);
                    holder.tvState.setVisibility(View.GONE);
                    holder.tvMore.setVisibility(View.GONE);
                    holder.tvPass.setOnClickListener(v -> passOrReject(apply.getId(), 1, ""));

                    holder.tvReject.setOnClickListener(v -> {
                        // A new EditText is built on each tap. Its text at confirm time becomes
                        // the reject reason.
                        EditText editText = new EditText(context);
                        DialogUtils.showEditDialog(context, editText, context.getString(R.string.reject_apply),
                                context.getString(R.string.please_input_reason), (dialog, which) -> passOrReject(apply.getId(), 2, editText.getText().toString()));
                    });
                } else {
                    // A pending application in own mode shows the no_flow label in the
                    // home_tab_default colour with the more toggle hidden; pass and reject
                    // visibility are not set here.
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvMore.setVisibility(View.GONE);
                    holder.tvState.setText(R.string.no_flow);
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.home_tab_default));

                }
                break;
            case 2:
                //通过
                if (optType == 2) {
                    holder.tvPass.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvMore.setVisibility(View.GONE);
                    holder.tvState.setText(R.string.passed);
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.apply_pass));
                } else {
                    // tvMore shows the flower string plus the auditor name as plain text. Its
                    // unfold icon is removed, and it has no click action because setState cleared
                    // it.
                    holder.tvMore.setVisibility(View.VISIBLE);
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvState.setText(R.string.passed);
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.apply_pass));
                    holder.tvMore.setText(context.getString(R.string.flower) + apply.getAuditorname());
                    holder.tvMore.setCompoundDrawables(null, null, null, null);
                }
                break;
            case 3:
                //驳回
                if (optType == 2) {
                    holder.tvPass.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    holder.tvState.setVisibility(View.VISIBLE);
                    // tvMore becomes a toggle for flMore, which holds the refuse reason and which
                    // setState left collapsed. isShown is also false when an ancestor is hidden,
                    // so the toggle reads whether the panel is showing in the window, not only its
                    // own visibility flag.
                    holder.tvMore.setVisibility(View.VISIBLE);
                    holder.tvReasonP.setVisibility(View.GONE);
                    holder.tvState.setText(R.string.rejected);
                    holder.tvMore.setText(R.string.reject_reason);
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.apply_reject));

                    holder.tvReason.setText(apply.getRefusereason());
                    holder.tvMore.setOnClickListener(v ->
                            holder.flMore.setVisibility(holder.flMore.isShown() ? View.GONE : View.VISIBLE));

                } else {
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvMore.setVisibility(View.VISIBLE);
                    // Own mode also shows tvReasonP with the flower string and the auditor name.
                    holder.tvReasonP.setVisibility(View.VISIBLE);

                    holder.tvState.setText(R.string.rejected);
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.apply_reject));
                    holder.tvMore.setText(R.string.reject_reason);

                    holder.tvReason.setText(apply.getRefusereason());
                    holder.tvReasonP.setText(context.getString(R.string.flower) + apply.getAuditorname());

                    holder.tvMore.setOnClickListener(v ->
                            holder.flMore.setVisibility(holder.flMore.isShown() ? View.GONE : View.VISIBLE));
                }
                break;
        }

    }

    /**
     * On success it shows a toast and asks the activity to reload the whole list rather than
     * updating the item here. The callback needs an Activity, and the refresh needs the context to
     * be an ApplyActivity.
     */
    private void passOrReject(int id, int status, String reason) {
        JYApi.getInstance().getMyManager().auditapply(context, id, status, reason,
                new DialogResponseCallBack<LzyResponse<Object>>((Activity) context) {
                    @Override
                    public void onResult(Object object) {
                        ToastUtils.showToast(context, context.getString(R.string.opt_success));
                        ((ApplyActivity) context).refreshApplyList();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * One holder type serves both layouts, looking views up by the same ids in either.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvTitle, tvContent, tvTime, tvPass, tvReject, tvState, tvMore, tvReason, tvReasonP;
        View flMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            tvPass = (TextView) itemView.findViewById(R.id.tv_pass);
            tvReject = (TextView) itemView.findViewById(R.id.tv_reject);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            tvReasonP = (TextView) itemView.findViewById(R.id.tv_reason_p);

            flMore = itemView.findViewById(R.id.fl_reason);
        }
    }
}
