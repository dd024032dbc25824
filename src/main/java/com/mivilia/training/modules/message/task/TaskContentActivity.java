/*
 * Loads one task's detail by the id from the launching intent and fills a read-only task screen
 * with it: a toolbar title chosen by task type, a state badge, the title, description, sender, end
 * time, receivers, and up to four study content rows. The receiver section starts hidden. It is
 * shown when the logged-in user has the task-approval permission or is the task's sender. The
 * sender also gets a toolbar action that deletes the task after a confirm dialog and then closes
 * the screen. Tapping the receiver section opens the record list for the task, and more than four
 * study items reveal a link to the full list.
 */
package com.mivilia.training.modules.message.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.message.RecordListActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.TaskDetailResult;

import java.util.List;

public class TaskContentActivity extends ToolBarActivity {

  @BindView(R.id.tv_task_title)
  TextView tvTaskTitle;
  @BindView(R.id.tv_task_content)
  TextView tvTaskContent;
  @BindView(R.id.tv_task_sender)
  TextView tvTaskSender;
  @BindView(R.id.tv_task_end_time)
  TextView tvTaskEndTime;
  @BindView(R.id.tv_receiver)
  TextView tvReceiver;
  @BindView(R.id.tv_watch_all)
  TextView tvWatchAll;
  @BindView(R.id.ll_record)
  LinearLayout llReceiver;
  @BindView(R.id.ll_study_list)
  LinearLayout llStudyList;
  @BindView(R.id.tv_state)
  TextView tvTaskState;
  @BindView(R.id.tv_receiver_state)
  TextView tvReceiverState;

  private int id;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_content);
    // A missing extra gives 0, and the detail request is still sent with that id.
    id = getIntent().getIntExtra("id", 0);
    // Hidden before the request so it stays hidden unless a permission or sender check in the
    // reply shows it.
    llReceiver.setVisibility(View.GONE);
    initLayout();
  }

  private void initLayout() {
    getTaskContent();
  }

  private void getTaskContent() {
    // All views are filled inside onResult, so until the reply arrives only the hidden receiver
    // section has been set up.
    JYApi.getInstance().getMessageManager().getTaskDetail(this, id, new DialogResponseCallBack<LzyResponse<TaskDetailResult>>(this) {
      @Override
      public void onResult(Object obj) {
        TaskDetailResult taskDetailResult = (TaskDetailResult) obj;
        // userInfoResult is inherited; when it is null, neither the receiver section nor the
        // delete action is shown.
        if (userInfoResult != null) {
          if (userInfoResult.getPermissions().isapprovetask()) llReceiver.setVisibility(View.VISIBLE);
          // The user id is turned into text before comparing, e.g. id 42 becomes "42", which must
          // equal getSender exactly.
          if (("" + userInfoResult.getId()).equals(taskDetailResult.getSender())) {
            llReceiver.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.delete_task);
            tvRight.setOnClickListener((view) -> {
              DialogUtils.showCommonDialog(TaskContentActivity.this, getString(R.string.delete_task_dialog), (dialogInterface, i) -> {
                // Deletion uses the id returned in the detail, not the intent id, and only closes
                // the screen after the server reports success.
                JYApi.getInstance().getMessageManager().deleteTask(TaskContentActivity.this, taskDetailResult.getId(), new DialogResponseCallBack<LzyResponse<Object>>(TaskContentActivity.this) {
                  @Override
                  public void onResult(Object obj) {
                    ToastUtils.showToast(TaskContentActivity.this, getString(R.string.delete_task_success));
                    finish();
                  }
                });
              });
            });
          }
        }
        //标题
        switch (taskDetailResult.getType()) {
          // Types other than 5, 6, 7 and 9 leave the toolbar title as it was.
          case 5:
            tvTitle.setText(R.string.task_train);
            break;
          case 6:
            tvTitle.setText(R.string.task_meeting);
            break;
          case 7:
            tvTitle.setText(R.string.task_study);
            break;
          case 9:
            tvTitle.setText(R.string.task_others);
            break;
        }

        //任务状态
        switch (taskDetailResult.getState()) {
          // States other than 1 to 4 leave the badge with its layout background, colour and text.
          case 4://已完成
            tvTaskState.setBackgroundResource(R.drawable.exam_state_finished_shape);
            tvTaskState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.red));
            tvTaskState.setText(R.string.state_finish);
            break;
          case 3://已结束
            tvTaskState.setBackgroundResource(R.drawable.exam_state_done_shape);
            tvTaskState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.home_dep_1));
            tvTaskState.setText(R.string.state_done);
            break;
          case 2://进行中
            tvTaskState.setBackgroundResource(R.drawable.exam_state_not_done_shape);
            tvTaskState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.login_btn_default));
            tvTaskState.setText(R.string.state_doing);
            break;
          case 1://未开始
            tvTaskState.setBackgroundResource(R.drawable.exam_state_not_start_shape);
            tvTaskState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.apply_pass));
            tvTaskState.setText(R.string.state_no_start);
            break;
        }

        //任务标题
        tvTaskTitle.setText(taskDetailResult.getTitle());
        //描述
        tvTaskContent.setText(taskDetailResult.getDescription());
        //发送人
        tvTaskSender.setText(getString(R.string.task_sender) + taskDetailResult.getSendernickname());
        //结束时间
        tvTaskEndTime.setText(getString(R.string.task_end_time) + ":" + Utils.getFormatDate(TaskContentActivity.this, taskDetailResult.getEndtime()));
        //接收人
        tvReceiver.setText(taskDetailResult.getReceivers());
        //接收人状态
        tvReceiverState.setText(taskDetailResult.getReceiverState());
        // The listener is set whatever the section's visibility, but it can only be tapped when
        // one of the checks above has shown it.
        llReceiver.setOnClickListener((view -> {
          Intent intent = new Intent(TaskContentActivity.this, RecordListActivity.class);
          intent.putExtra("id", taskDetailResult.getId());
          intent.putExtra("type", taskDetailResult.getType());
          startActivity(intent);
        }));

        //拥有的学习内容
        List<StudyContentResult.StudyContent> studyContents = taskDetailResult.getContentList();
        // A null or empty content list hides both the rows and the see-all link.
        if (studyContents != null && studyContents.size() > 0) {
          // Example: with 6 items the link appears and rows 0 to 3 are filled; with 2 items the
          // link is hidden, rows 0 and 1 are filled, and rows 2 and 3 are hidden.
          if (studyContents.size() > 4) {
            tvWatchAll.setVisibility(View.VISIBLE);
            // The link passes the full list as JSON together with the task title, so the next
            // screen needs no new request.
            tvWatchAll.setOnClickListener((view) -> startActivity(new Intent(TaskContentActivity.this, TaskStudyListActivity.class).putExtra("title", taskDetailResult.getTitle()).putExtra("studyList", Convert.toJson(taskDetailResult.getContentList()))));
          } else {
            tvWatchAll.setVisibility(View.GONE);
          }
          llStudyList.setVisibility(View.VISIBLE);

          // llStudyList must contain at least four child rows, because getChildAt is called for
          // indexes 0 to 3 whatever the list size.
          for (int i = 0; i < 4; ++i) {
            if (i < studyContents.size()) {//第一个肯定有内容
              llStudyList.getChildAt(i).setVisibility(View.VISIBLE);
              setStudyItem(llStudyList.getChildAt(i), studyContents.get(i));
            } else {//之后的如果没有内容就直接影藏掉
              llStudyList.getChildAt(i).setVisibility(View.GONE);
            }
          }
        } else {
          llStudyList.setVisibility(View.GONE);
          tvWatchAll.setVisibility(View.GONE);
        }
      }
    });
  }

  //给单个学习内容item赋值
  final void setStudyItem(View view, StudyContentResult.StudyContent studyContent) {
    // Each row view must contain these ids. The local tvTitle hides the inherited toolbar field of
    // the same name, so only the row's title is set here.
    ImageView ivBg = view.findViewById(R.id.iv_select_bg);
    TextView tvTitle = view.findViewById(R.id.tv_select_title);
    TextView tvContent = view.findViewById(R.id.tv_select_content);
    TextView tvStudyState = view.findViewById(R.id.tv_study_state);
    View vCheckBox = view.findViewById(R.id.fl_cb);
    // The selection checkbox is hidden and the study-state label shown, because rows on this
    // screen are read-only.
    vCheckBox.setVisibility(View.GONE);
    tvStudyState.setVisibility(View.VISIBLE);
    Utils.setPicassoImage(ivBg, studyContent.getBgimg(), R.mipmap.load_cover);
    tvTitle.setText(studyContent.getTitle());
    tvContent.setText(studyContent.getContent());
    view.setOnClickListener((view1) -> startActivity(new Intent(this, StudyActivity.class).putExtra("studyID", studyContent.getId()).putExtra("from", 1)));

    // A taskstate outside 0 to 2 leaves the label's text and colour as they were, which on a row
    // filled earlier means the old values.
    switch (studyContent.getTaskstate()) {
      case 0:
        tvStudyState.setText(R.string.no_study);
        tvStudyState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.home_tab_default));
        break;
      case 1:
        tvStudyState.setText(R.string.no_study_finish);
        tvStudyState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.home_tab_default));
        break;
      case 2:
        tvStudyState.setText(R.string.studyed);
        tvStudyState.setTextColor(ContextCompat.getColor(TaskContentActivity.this, R.color.login_btn_default));
        break;
    }

  }
}
