/*
 * Butter Knife binding for NotifyExamListActivity. It writes the one list view into the activity's
 * field and clears it on unbind; a second unbind throws.
 */
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class NotifyExamListActivity_ViewBinding implements Unbinder {
  private NotifyExamListActivity target;

  @UiThread
  public NotifyExamListActivity_ViewBinding(NotifyExamListActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyExamListActivity_ViewBinding(NotifyExamListActivity target, View source) {
    this.target = target;

    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyExamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLoadMoreRecyclerView = null;
  }
}
