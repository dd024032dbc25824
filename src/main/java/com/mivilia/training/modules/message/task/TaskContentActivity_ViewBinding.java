/*
 * Looks up the ten text and layout views of a TaskContentActivity by resource ID and assigns them
 * to its fields, then nulls them again on unbind. One binding object serves one activity, and
 * unbind may run only once.
 */
package com.mivilia.training.modules.message.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class TaskContentActivity_ViewBinding implements Unbinder {
  private TaskContentActivity target;

  @UiThread
  public TaskContentActivity_ViewBinding(TaskContentActivity target) {
    // With no view given, the lookup starts at the activity window's decor view, so any view in
    // the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskContentActivity_ViewBinding(TaskContentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the source tree or the view is not of the
    // stated class; the quoted field name goes into that error message.
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvTaskState'", TextView.class);
    target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
    target.tvTaskSender = Utils.findRequiredViewAsType(source, R.id.tv_task_sender, "field 'tvTaskSender'", TextView.class);
    target.tvTaskEndTime = Utils.findRequiredViewAsType(source, R.id.tv_task_end_time, "field 'tvTaskEndTime'", TextView.class);
    target.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_watch_all, "field 'tvWatchAll'", TextView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvReceiverState = Utils.findRequiredViewAsType(source, R.id.tv_receiver_state, "field 'tvReceiverState'", TextView.class);
    target.llStudyList = Utils.findRequiredViewAsType(source, R.id.ll_study_list, "field 'llStudyList'", LinearLayout.class);
    // The field llReceiver is filled from the ll_record ID rather than an ID matching its name.
    target.llReceiver = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llReceiver'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskContentActivity target = this.target;
    // Clearing the target first makes a second unbind fail here instead of writing nulls into an
    // activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.tvTaskState = null;
    target.tvTaskContent = null;
    target.tvTaskSender = null;
    target.tvTaskEndTime = null;
    target.tvWatchAll = null;
    target.tvReceiver = null;
    target.tvReceiverState = null;
    target.llStudyList = null;
    target.llReceiver = null;
  }
}
