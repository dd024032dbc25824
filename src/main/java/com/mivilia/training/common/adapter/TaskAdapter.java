/*
 * Lists exam task notifications, with each row showing the title, the formatted creation date and
 * a colored state badge. Callers append items through addStudyContentList and empty the list with
 * clean; tapping a row opens TaskContentActivity for that task's id.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.message.task.TaskContentActivity;
import com.mivilia.training.provider.model.ExamNotifyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:考试任务Adapter
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {
    private Context                              context;
    private int                                  type;
    private List<ExamNotifyResult.ExamNotify> contentList = new ArrayList<>();

    public TaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without notifying the RecyclerView; the caller must trigger a refresh afterwards.
     */
    public void addStudyContentList(List<ExamNotifyResult.ExamNotify> studyContentList) {
        this.contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null) contentList.clear();
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_my_exam_item, null, false);
        return new ViewHolder(convertView);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        final ExamNotifyResult.ExamNotify task = contentList.get(position);
        holder.tvTitle.setText(task.getTitle());
        holder.tvTime.setText(Utils.getFormatDate(context, task.getCreatedate()));


        // The listener captures this bind's task and is replaced on every bind, so a recycled row
        // opens the id it currently shows.
        holder.vMain.setOnClickListener(v -> {
            Intent intent = new Intent(context, TaskContentActivity.class);
            intent.putExtra("id", task.getId());
            context.startActivity(intent);
        });

        // States 1 to 4 select the not-started, in-progress, done and finished badges. Each case
        // sets background, text color and label together, so for these states a recycled badge
        // does not mix styles from two states.
        switch (task.getState()) {
            case 1:
                holder.tvState.setBackgroundResource(R.drawable.exam_state_not_start_shape);
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.apply_pass));
                holder.tvState.setText(R.string.state_no_start);
                break;
            case 2:
                holder.tvState.setBackgroundResource(R.drawable.exam_state_not_done_shape);
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.login_btn_default));
                holder.tvState.setText(R.string.state_doing);
                break;
            case 3:
                holder.tvState.setBackgroundResource(R.drawable.exam_state_done_shape);
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.home_dep_1));
                holder.tvState.setText(R.string.state_done);
                break;

            case 4:
                holder.tvState.setBackgroundResource(R.drawable.exam_state_finished_shape);
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.tvState.setText(R.string.state_finish);
                break;
        }
    }

    @Override public int getItemCount() {
        return contentList.size();
    }

    /**
     * Looks up the row's four views once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View vMain;
        public TextView tvTitle;
        public TextView tvState;
        public TextView tvTime;

        public ViewHolder(View convertView) {
            super(convertView);
            vMain = convertView.findViewById(R.id.v_main);
            tvTitle =  convertView.findViewById(R.id.tv_title);
            tvState =  convertView.findViewById(R.id.tv_state);
            tvTime =  convertView.findViewById(R.id.tv_time);
        }
    }
}
