/*
 * Shows a list of StudySearch items that are either daily exam questions or learning material,
 * using one row layout for both kinds. Callers fill the shared contentList through
 * addStudyContentList, and onBindViewHolder reads each item's subType to show either the exam
 * panel, filled by setExam, or the study panel, filled by setStudy. tabType and the injected
 * TabLayout control each row's section bar and see-more link, and the link jumps to the tab whose
 * index matches the item's subType. Taps open ExamEverydayActivity or StudyActivity with the item
 * serialized to JSON, or hand audio to the hosting BaseActivity's player.
 */
package com.mivilia.training.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.study.ExamEverydayActivity;
import com.mivilia.training.provider.model.StudySearchResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudySearchAdapter extends RecyclerView.Adapter<StudySearchAdapter.ViewHolder> {

    /**
     * Used for inflation, starting activities and image loading; setStudy casts it to BaseActivity
     * and Activity, so it must be an activity of that kind.
     */
    private Context                                  context;
    /**
     * Rows in display order; the position given to onBindViewHolder indexes straight into this
     * list.
     */
    private List<StudySearchResult.StudySearch> contentList = new ArrayList<>();
    /**
     * Optional; while it is null, see-more taps do nothing.
     */
    private TabLayout                                tabLayout;
    /**
     * 0 shows section bars and see-more links driven by each item's indexState; any other value
     * hides both.
     */
    private int                                      tabType;


    public StudySearchAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends to the end without notifying the RecyclerView, so the caller must call a notify
     * method afterwards for new rows to appear.
     */
    public void addStudyContentList(List<StudySearchResult.StudySearch> studyContentList) {
        this.contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null) contentList.clear();
    }


    public void setTabType(int type) {
        this.tabType = type;
    }


    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }


    /**
     * Every row uses one layout holding both the exam and the study panel; onBindViewHolder
     * toggles which one is visible.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_study_search_item, null, false);
        return new ViewHolder(convertView);
    }

    @Override public void onBindViewHolder(ViewHolder holder, final int position) {
        final StudySearchResult.StudySearch content = contentList.get(position);


        // With tabType 0, indexState picks the decoration: 0 shows the section bar, 1 shows
        // neither, and any other value, such as 2, shows the see-more link. Both views are set on
        // every bind because holders are recycled.
        if (tabType == 0) {
            if (content.getIndexState() == 0) {
                holder.tvBar.setVisibility(View.VISIBLE);
                holder.tvSeeMore.setVisibility(View.GONE);
            } else if (content.getIndexState() == 1) {
                holder.tvBar.setVisibility(View.GONE);
                holder.tvSeeMore.setVisibility(View.GONE);
            } else {
                holder.tvBar.setVisibility(View.GONE);
                holder.tvSeeMore.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvBar.setVisibility(View.GONE);
            holder.tvSeeMore.setVisibility(View.GONE);
        }


        // subType 1 is an exam row whose bar reads the daily-question label; subType 2 is a study
        // row whose bar reads the basic-knowledge label.
        if (content.getSubType() == 1) {
            holder.tvBar.setText(R.string.oneday_ti);
            holder.vExam.setVisibility(View.VISIBLE);
            holder.vStudy.setVisibility(View.GONE);
            setExam(content, holder);
        } else if (content.getSubType() == 2) {
            holder.vExam.setVisibility(View.GONE);
            holder.vStudy.setVisibility(View.VISIBLE);
            holder.tvBar.setText(R.string.base_know);
            setStudy(content, holder);
        }


        // The tab index equals the item's subType, so a subType 1 row selects tab 1. Selection is
        // posted so it runs after this click has finished dispatching.
        holder.tvSeeMore.setOnClickListener(v -> {
            if (tabLayout != null)
                new Handler().post(() -> tabLayout.getTabAt(content.getSubType()).select());
        });
    }


    /**
     * Maps question type 1, 2 and 4 to the single, multiple and judge labels, and status -1, 0 and
     * 1 to the unfinished, wrong and correct icons.
     */
    private void setExam(StudySearchResult.StudySearch exam, StudySearchAdapter.ViewHolder holder) {
        switch (exam.getType()) {
            case 1:
                holder.tvExamMode.setText(R.string.exam_single);
                break;
            case 2:
                holder.tvExamMode.setText(R.string.exam_multi);
                break;
            case 4:
                holder.tvExamMode.setText(R.string.exam_judge);
                break;
        }


        switch (exam.getStatus()) {
            case -1:
                holder.ivExamIcon.setImageResource(R.mipmap.today_icon_unfinished);
                break;
            case 0:
                holder.ivExamIcon.setImageResource(R.mipmap.today_icon_wrong);
                break;
            case 1:
                holder.ivExamIcon.setImageResource(R.mipmap.today_icon_correct);
                break;
        }

        holder.tvExamTitle.setText(exam.getQuestion());

        holder.vExam.setOnClickListener(view -> {
            Intent intent = new Intent(context, ExamEverydayActivity.class);
            intent.putExtra("exam", Convert.toJson(exam));//传递exam信息给答题页面
            context.startActivity(intent);
        });


    }


    private void setStudy(StudySearchResult.StudySearch studyContent, StudySearchAdapter.ViewHolder holder) {


        // The background is requested only when a URL is present; Picasso shows the load_cover
        // placeholder while it loads.
        if (!TextUtils.isEmpty(studyContent.getBgimg())) Picasso.with(context).load(studyContent.getBgimg()).placeholder(R.mipmap.load_cover).into(holder.ivStudyBg);


        // type 2 is audio played in the host activity's player view, type 3 is video opened full
        // screen in StudyActivity, and any other type gets the transport icon with its listener
        // cleared so a recycled holder keeps no old action.
        if (studyContent.getType() == 2) {
            holder.ivStudyIcon.setImageResource(R.mipmap.icon_audio_default);
            holder.ivStudyIcon.setOnClickListener(v -> {
                ((BaseActivity) context).getAudioPlayerView().setTitle(studyContent.getTitle());
                ((BaseActivity) context).getAudioPlayerView().setUrl(studyContent.getAttachmenturl(), studyContent.getTitle(), studyContent.getId(), studyContent.getBgimg(), 0);
            });
        } else if (studyContent.getType() == 3) {
            holder.ivStudyIcon.setImageResource(R.mipmap.icon_video_default);
            holder.ivStudyIcon.setOnClickListener(v -> {
                Intent intent = new Intent(context, StudyActivity.class);
                intent.putExtra("study", Convert.toJson(studyContent));
                intent.putExtra("fullscreen", true);
                context.startActivity(intent);
            });
        } else {
            holder.ivStudyIcon.setImageResource(R.mipmap.transport);
            holder.ivStudyIcon.setOnClickListener(null);
        }


        holder.tvStudyTitle.setText(studyContent.getTitle());
        holder.tvStudyContent.setText(studyContent.getContent());

        // Opening the whole row uses request code 201, so the host Activity receives the outcome
        // in onActivityResult.
        holder.vStudy.setOnClickListener(view -> {
            Intent intent = new Intent(context, StudyActivity.class);
            intent.putExtra("study", Convert.toJson(studyContent));//传递studyContent信息给学习页面
            ((Activity) context).startActivityForResult(intent, 201);
        });
    }


    @Override public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View vExam;
        View vStudy;
        TextView tvBar;
        ImageView ivExamIcon;
        TextView tvExamMode;
        TextView tvExamTitle;
        ImageView ivStudyBg;
        ImageView ivStudyIcon;
        TextView tvStudyTitle;
        TextView tvStudyContent;
        TextView tvSeeMore;

        public ViewHolder(View itemView) {
            super(itemView);
            vExam = itemView.findViewById(R.id.ll_exam);
            vStudy = itemView.findViewById(R.id.ll_base_study);
            tvBar = itemView.findViewById(R.id.tv_search_bar);
            ivExamIcon = itemView.findViewById(R.id.iv_exam_icon);
            tvExamMode = itemView.findViewById(R.id.tv_exam_type);
            tvExamTitle = itemView.findViewById(R.id.tv_exam_title);
            ivStudyBg = itemView.findViewById(R.id.iv_base_study_bg);
            ivStudyIcon = itemView.findViewById(R.id.iv_base_study_mode);
            tvStudyTitle = itemView.findViewById(R.id.tv_base_study_title);
            tvStudyContent = itemView.findViewById(R.id.tv_base_study_content);
            tvSeeMore = itemView.findViewById(R.id.tv_see_more);
        }
    }
}
