/*
 * Lists exam questions with a type label, a status icon, an action label, a date and a favorite
 * star. Tapping the star sends the favorite request; on success it flips the star, shows a toast
 * and toggles the item's flag, and the context is cast to Activity for that callback. Tapping the
 * card opens ExamEverydayActivity with the exam as JSON, started through the fragment given by
 * setStudyFragment. Items are appended by addStudyContentList and removed by clean without
 * notifying the view.
 */
package com.mivilia.training.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.main.fragment.StudyFragment;
import com.mivilia.training.modules.study.ExamEverydayActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {

    private List<ExamResult.Exam> contentList = new ArrayList<>();
    Context context;
    private StudyFragment studyFragment;

    public ExamAdapter(Context context) {
        this.context = context;
    }

    public void addStudyContentList(List<ExamResult.Exam> studyContentList) {
        contentList.addAll(studyContentList);
    }

    /**
     * Hands out this list itself, not a copy, so changes made through it affect what the adapter
     * shows.
     */
    public List<ExamResult.Exam> getContentList() {
        return contentList;
    }

    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    public void setStudyFragment(StudyFragment studyFragment) {
        this.studyFragment = studyFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_exam_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExamResult.Exam exam = contentList.get(position);

        // Only types 1, 2 and 4 set a label; any other type keeps the text the recycled holder
        // had.
        switch (exam.getType()) {
            case 1:
                holder.tvMode.setText(R.string.exam_single);
                break;
            case 2:
                holder.tvMode.setText(R.string.exam_multi);
                break;
            case 4:
                holder.tvMode.setText(R.string.exam_judge);
                break;
        }

        // Statuses -1, 1 and 0 each pick an icon, and other values keep the previous icon. The
        // label below treats every status except -1 the same way.
        switch (exam.getStatus()) {
            case -1:
                holder.ivIcon.setImageResource(R.mipmap.today_icon_unfinished);
                break;
            case 1:
                holder.ivIcon.setImageResource(R.mipmap.today_icon_correct);
                break;
            case 0:
                holder.ivIcon.setImageResource(R.mipmap.today_icon_wrong);
                break;
        }

        if (exam.getStatus() == -1) {
            holder.tvInto.setText(R.string.into_exam);
        } else {
            holder.tvInto.setText(R.string.see_ti);
        }

        holder.tvTitle.setText(exam.getQuestion());
        holder.tvTime.setText(Utils.getFormatDate(context, exam.getDate()));

        // The star shows the flag as it was at bind time. The opt code in the request is read at
        // tap time, so after each success the next tap sends the other code.
        holder.ivFavorite.setImageResource(exam.isfavorited() ? R.mipmap.icon_favorite_selected : R.mipmap.icon_favorite_default);
        // opt 1: add favorite, 2: cancel favorite; type 2: exam
        holder.ivFavorite.setOnClickListener(v ->
                JYApi.getInstance().getHomeManager().setFavorite(context, exam.getId(), exam.isfavorited() ? 2 : 1,
                        2, new DialogResponseCallBack<LzyResponse<Object>>((Activity) context) {
                            @Override
                            public void onResult(Object object) {
                                // Toast and icon are chosen from the flag before it is flipped at
                                // the end. If isfavorited was true, the request was a cancel, so
                                // favorite_cancel and the default icon show, and then the flag
                                // becomes false.
                                String toast = context.getString(exam.isfavorited() ? R.string.favorite_cancel : R.string.favorite_success);
                                holder.ivFavorite.setImageResource(exam.isfavorited() ? R.mipmap.icon_favorite_default : R.mipmap.icon_favorite_selected);
                                ToastUtils.showToast(context, toast);
                                exam.setIsfavorited(!exam.isfavorited());
                            }
                        }));

        holder.frameLayout.setOnClickListener(v -> {
            // Taps are ignored until setStudyFragment has been called.
            if (studyFragment == null) {
                return;
            }
            Intent intent = new Intent(context, ExamEverydayActivity.class);
            intent.putExtra("exam", Convert.toJson(exam));
            // Starting through the fragment routes the result, under request code 1016, to the
            // fragment's onActivityResult; the exam goes as JSON in the "exam" extra.
            studyFragment.startActivityForResult(intent, 1016);

        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout frameLayout;
        ImageView ivIcon, ivFavorite;
        TextView tvMode, tvTitle, tvTime, tvInto;

        public ViewHolder(View itemView) {
            super(itemView);
            frameLayout = (LinearLayout) itemView.findViewById(R.id.ll_into_exam);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_exam_icon);
            ivFavorite = (ImageView) itemView.findViewById(R.id.iv_favorite);
            tvMode = (TextView) itemView.findViewById(R.id.tv_exam_type);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_exam_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvInto = (TextView) itemView.findViewById(R.id.tv_into_exam);
        }
    }
}
