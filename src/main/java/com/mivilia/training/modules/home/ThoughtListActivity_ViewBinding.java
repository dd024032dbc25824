/*
 * Butter Knife binding for ThoughtListActivity: it assigns the required list view on construction,
 * and unbind clears it.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ThoughtListActivity_ViewBinding implements Unbinder {
  private ThoughtListActivity target;

  @UiThread
  public ThoughtListActivity_ViewBinding(ThoughtListActivity target) {
    // Uses the window's decor view as the root to search for the list view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThoughtListActivity_ViewBinding(ThoughtListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is of another type, naming the field in
    // the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_thought, "field 'listView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThoughtListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
