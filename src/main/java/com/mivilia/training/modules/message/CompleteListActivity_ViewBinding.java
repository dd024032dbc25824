// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills CompleteListActivity's tab bar and pull-to-refresh list fields from its layout, and nulls
 * them in unbind so the activity stops referencing those views.
 */
public class CompleteListActivity_ViewBinding implements Unbinder {
  private CompleteListActivity target;

  @UiThread
  public CompleteListActivity_ViewBinding(CompleteListActivity target) {
    // For an activity the search root is the window's decor view, which holds the layout set by
    // setContentView, so binding must come after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteListActivity_ViewBinding(CompleteListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteListActivity target = this.target;
    // Nulling target before clearing makes a repeat unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pullLoadMoreRecyclerView = null;
  }
}
