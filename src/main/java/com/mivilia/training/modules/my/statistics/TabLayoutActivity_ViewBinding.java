// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my.statistics;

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
 * Binds TabLayoutActivity's tab bar and pull-to-load list and releases both in unbind().
 */
public class TabLayoutActivity_ViewBinding implements Unbinder {
  private TabLayoutActivity target;

  @UiThread
  public TabLayoutActivity_ViewBinding(TabLayoutActivity target) {
    // Lookups run under the window decor view, so they succeed only once the content view is in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabLayoutActivity_ViewBinding(TabLayoutActivity target, View source) {
    this.target = target;

    // A view of any class other than the design library's TabLayout under tab_layout makes binding
    // throw.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabLayoutActivity target = this.target;
    // A repeat unbind() finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pullLoadMoreRecyclerView = null;
  }
}
