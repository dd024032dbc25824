/*
 * Shows either a notice list or a task list, chosen by the adapter-level type from setType: 0
 * means notices and any other value means tasks. Each task row picks its icon and label from the
 * item's own type and a coloured status badge from its status. Notice rows use one fixed icon and
 * hide the badge. The same split decides the tap: notices open NotifyContentActivity, exam-like
 * tasks open ExamContentActivity and the rest open TaskContentActivity. The type needs to be set
 * before binding, because onBindViewHolder and the click lambda read it each time.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.message.ExamContentActivity;
import com.mivilia.training.modules.message.NotifyContentActivity;
import com.mivilia.training.modules.message.task.TaskContentActivity;
import com.mivilia.training.provider.model.ExamNotifyResult;

import java.util.ArrayList;
import java.util.List;

public class NotifyExamAdapter extends RecyclerView.Adapter<NotifyExamAdapter.ViewHolder> {

    private List<ExamNotifyResult.ExamNotify> contentList = new ArrayList<>();
    private Context context;
    /**
     * This is the list mode, not an item type: 0 for notices and anything else for tasks. It
     * defaults to 0.
     */
    private int type;

    public NotifyExamAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends; a null argument throws from addAll, and the RecyclerView is not notified.
     */
    public void addStudyContentList(List<ExamNotifyResult.ExamNotify> studyContentList) {
        contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null)
            contentList.clear();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_notify_exam_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ExamNotifyResult.ExamNotify examNotify = contentList.get(i);

        if (type == 0) {

            viewHolder.tvContent.setText(examNotify.getTitle());
            // Notices are dated by getDate and tasks by getCreatedate, both through
            // Utils.getFormatDate.
            viewHolder.tvTime.setText(Utils.getFormatDate(context,examNotify.getDate()));
            viewHolder.ivIcon.setImageResource(R.mipmap.msg_notification_icon_list);
            // In notice mode, the department name goes in the title slot and the notice title goes
            // in the content slot.
            viewHolder.tvTitle.setText(examNotify.getDepname());
            // The badge is hidden for notices and shown again in the task branch, since rows are
            // reused across both.
            viewHolder.tvState.setVisibility(View.GONE);
        } else {
            viewHolder.tvTime.setText(Utils.getFormatDate(context,examNotify.getCreatedate()));
            // Item types 1 and 2 are treated alike throughout: description text here, exam icons
            // below and ExamContentActivity on tap.
            if (examNotify.getType() == 1 || examNotify.getType() == 2) {    //考试考核
                viewHolder.tvContent.setText(examNotify.getDescription());
            } else {   //其他任务
                viewHolder.tvContent.setText(examNotify.getTitle());
            }
            viewHolder.tvState.setVisibility(View.VISIBLE);

            if (examNotify.getType() == 1 || examNotify.getType() == 2) {  //考试
                // ismatch matters only for types 1 and 2. When it is set, the row is labelled pk
                // instead of exam.
                if (examNotify.ismatch()) { //pk
                    viewHolder.ivIcon.setImageResource(R.mipmap.msg_list_icon_compete);
                    viewHolder.tvTitle.setText(context.getString(R.string.pk));

                } else {
                    viewHolder.ivIcon.setImageResource(R.mipmap.msg_list_icon_exam);
                    viewHolder.tvTitle.setText(context.getString(R.string.exam_k));

                }
            } else if (examNotify.getType() == 5) {  //培训
                viewHolder.ivIcon.setImageResource(R.mipmap.msg_list_icon_train);
                viewHolder.tvTitle.setText(context.getString(R.string.task_train1));

            } else if (examNotify.getType() == 6) {   //会议
                viewHolder.ivIcon.setImageResource(R.mipmap.msg_list_icon_meeting);
                viewHolder.tvTitle.setText(context.getString(R.string.task_meeting1));

            } else if (examNotify.getType() == 7) {   //自学
                viewHolder.ivIcon.setImageResource(R.mipmap.msg_list_icon_study);
                viewHolder.tvTitle.setText(context.getString(R.string.task_study1));

            } else { //其他
                viewHolder.ivIcon.setImageResource(R.mipmap.msg_list_icon_other);
                viewHolder.tvTitle.setText(context.getString(R.string.task_others1));
            }

            // Statuses 1 to 4 each set the background, text colour and text together. Any other
            // status leaves the badge styled as the holder was last bound, though it is still made
            // visible above.
            switch (examNotify.getStatus()) {
                case 1: //未开始
                    viewHolder.tvState.setBackgroundResource(R.drawable.exam_state_not_start_shape);
                    viewHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.apply_pass));
                    viewHolder.tvState.setText(R.string.state_no_start);
                    break;
                case 2: //进行中
                    viewHolder.tvState.setBackgroundResource(R.drawable.exam_state_not_done_shape);
                    viewHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.login_btn_default));
                    viewHolder.tvState.setText(R.string.state_doing);
                    break;
                case 3: //已完成
                    viewHolder.tvState.setBackgroundResource(R.drawable.exam_state_done_shape);
                    viewHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.home_dep_1));
                    viewHolder.tvState.setText(R.string.state_done);
                    break;
                case 4: //已结束
                    viewHolder.tvState.setBackgroundResource(R.drawable.exam_state_finished_shape);
                    viewHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.red));
                    viewHolder.tvState.setText(R.string.state_finish);
                    break;
            }
        }

        // The listener is reset on every bind so it captures this row's item, and it reads the
        // adapter type at tap time.
        viewHolder.vMain.setOnClickListener(v -> {
            if (type == 0) {
                Intent intent = new Intent(context, NotifyContentActivity.class);
                intent.putExtra("id", examNotify.getId());
                // Only notices carry type and content extras; task screens receive just the id.
                intent.putExtra("type", examNotify.getType());
                intent.putExtra("content", examNotify.getContent());
                context.startActivity(intent);
            } else {
                if (examNotify.getType() == 1 || examNotify.getType() == 2) {
                    Intent intent = new Intent(context, ExamContentActivity.class);
                    intent.putExtra("id", examNotify.getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TaskContentActivity.class);
                    intent.putExtra("id", examNotify.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Looks up the row's views once for each holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View vMain;
        TextView tvContent, tvTime, tvTitle, tvState;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            vMain = itemView.findViewById(R.id.ll_notify_exam);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

}
