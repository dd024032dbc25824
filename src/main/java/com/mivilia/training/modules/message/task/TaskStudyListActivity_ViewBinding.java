/*
 * Finds the single LinearLayout that holds the study rows of a TaskStudyListActivity, and clears
 * it on unbind.
 */
package com.mivilia.training.modules.message.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class TaskStudyListActivity_ViewBinding implements Unbinder {
  private TaskStudyListActivity target;

  @UiThread
  public TaskStudyListActivity_ViewBinding(TaskStudyListActivity target) {
    // The decor view is used as the search root when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskStudyListActivity_ViewBinding(TaskStudyListActivity target, View source) {
    this.target = target;

    // This throws if ll_task_study_list is missing or is not a LinearLayout.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_task_study_list, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskStudyListActivity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
  }
}
