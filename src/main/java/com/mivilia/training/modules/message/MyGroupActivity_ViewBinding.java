// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds MyGroupActivity's tab bar and pull-to-refresh list and sends clicks on the search icon to
 * searchClick; unbind reverses both.
 */
public class MyGroupActivity_ViewBinding implements Unbinder {
  private MyGroupActivity target;

  /**
   * Kept for unbind, which must detach the listener from this same view.
   */
  private View view2131558672;

  @UiThread
  public MyGroupActivity_ViewBinding(MyGroupActivity target) {
    // Uses the activity window's decor view as the root, so the content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupActivity_ViewBinding(final MyGroupActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'searchClick'");
    view2131558672 = view;
    // The debouncing listener folds rapid repeated taps into one searchClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupActivity target = this.target;
    // Only the first unbind succeeds; target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pullLoadMoreRecyclerView = null;

    // Clears the listener, which holds the activity, before forgetting the view.
    view2131558672.setOnClickListener(null);
    view2131558672 = null;
  }
}
