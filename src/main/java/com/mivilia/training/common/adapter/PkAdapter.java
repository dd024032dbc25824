/*
 * Lists PKResult.Pk entries in a RecyclerView and, when a row is tapped, fetches that entry's exam
 * paper and opens one of three screens based on the fetched status and type. The type field picks
 * both the row layout in onCreateViewHolder and what Utils.setPkItem is told, so setType has to be
 * called before any holder is created. Rows enter through addStudyContentList and leave through
 * clean. Neither method notifies the RecyclerView, so the caller does that after changing the
 * list.
 */
package com.mivilia.training.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.message.ExamFinishActivity;
import com.mivilia.training.modules.message.ExamPaperActivity;
import com.mivilia.training.modules.message.PkStartActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ExamPaperResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.PKResult;

import java.util.ArrayList;
import java.util.List;

public class PkAdapter extends RecyclerView.Adapter<PkAdapter.ViewHolder> {
    /**
     * Backing list, created empty in the constructor. addStudyContentList appends to it and clean
     * empties it, so loading another batch adds rows rather than replacing the existing ones.
     */
    private List<PKResult.Pk> contentList;
    Context context;
    /**
     * Defaults to 0, which selects the exam row layout; any other value selects the pk row layout.
     */
    private int type;

    public PkAdapter(Context context) {
        contentList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends in arrival order after the existing rows; duplicates are not filtered.
     */
    public void addStudyContentList(List<PKResult.Pk> studyContentList) {
        this.contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null)
            contentList.clear();
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Holders are built once and then recycled, so a later setType change only affects holders
        // created afterwards. Inflating with a null parent means the XML root's layout_ attributes
        // are not turned into layout params here.
        if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.view_my_exam_item, null, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_my_pk_item, null, false);
        }
        return new ViewHolder(view);
    }


    /**
     * Both row layouts share this holder. findViewById returns null for any id the inflated layout
     * lacks, so which fields are non-null depends on type. The fields are public and the whole
     * holder is handed to Utils.setPkItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvState;
        public TextView tvTime;
        public TextView tvDep;
        public LinearLayout llDep1;
        public LinearLayout llDep2;
        public LinearLayout llDep3;
        public TextView tvDep1;
        public TextView tvDep2;
        public TextView tvDep3;
        public TextView tvDep1Name;
        public TextView tvDep2Name;
        public TextView tvDep3Name;
        public TextView tvMore;
        public TextView tvRank;
        public TextView tvStateContent;
        public View vMain;
        public LinearLayout llDepContain;

        public ViewHolder(View itemView) {
            super(itemView);
            vMain = itemView.findViewById(R.id.v_main);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDep = (TextView) itemView.findViewById(R.id.tv_dep);
            llDep1 = (LinearLayout) itemView.findViewById(R.id.ll_join_dep_1);
            llDep2 = (LinearLayout) itemView.findViewById(R.id.ll_join_dep_2);
            llDep3 = (LinearLayout) itemView.findViewById(R.id.ll_join_dep_3);
            tvDep1 = (TextView) itemView.findViewById(R.id.tv_join_dep_1);
            tvDep2 = (TextView) itemView.findViewById(R.id.tv_join_dep_2);
            tvDep3 = (TextView) itemView.findViewById(R.id.tv_join_dep_3);
            tvDep1Name = (TextView) itemView.findViewById(R.id.tv_join_dep_1_name);
            tvDep2Name = (TextView) itemView.findViewById(R.id.tv_join_dep_2_name);
            tvDep3Name = (TextView) itemView.findViewById(R.id.tv_join_dep_3_name);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            tvStateContent = (TextView) itemView.findViewById(R.id.tv_state_content);
            llDepContain = (LinearLayout) itemView.findViewById(R.id.ll_dep_contain);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Utils.setPkItem(context, holder, contentList.get(position), type);
        // The tap looks up the exam by the entry's exam id. The callback is constructed with the
        // context cast to Activity, so this adapter requires an Activity context or the cast
        // throws on click.
        holder.vMain.setOnClickListener(v -> JYApi.getInstance().getMessageManager()
                .getExamPaperContent(context, contentList.get(position).getExamid(), new DialogResponseCallBack<LzyResponse<ExamPaperResult>>((Activity) context) {

                    @Override
                    public void onResult(Object result) {
                        ExamPaperResult examPaperResult = (ExamPaperResult) result;
                        // A null result ends the tap with no screen opened.
                        if (examPaperResult == null)
                            return;
                        // status 2 and 3 open the finished view
                        if (examPaperResult.getStatus() == 2 || examPaperResult.getStatus() == 3) {
                            Intent intent = new Intent(context, ExamFinishActivity.class);
                            intent.putExtra("id", examPaperResult.getId());
                            context.startActivity(intent);

                        } else {
                            // Otherwise type 1 opens the paper screen with the id and status.
                            // Every other type opens the pk start screen, which receives the whole
                            // result as Convert.toJson output under "exam" instead of an id.
                            if (examPaperResult.getType() == 1) {
                                Intent intent = new Intent(context, ExamPaperActivity.class);
                                intent.putExtra("id", examPaperResult.getId());
                                intent.putExtra("status", examPaperResult.getStatus());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, PkStartActivity.class);
                                intent.putExtra("exam", Convert.toJson(examPaperResult));
                                context.startActivity(intent);
                            }
                        }
                    }
                }));
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }


}
