// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.message.selector;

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
 * Binds MyGroupFragment's tab bar and pull-to-refresh list and routes clicks on the search bar
 * layout to searchClick, undoing both in unbind.
 */
public class MyGroupFragment_ViewBinding implements Unbinder {
  private MyGroupFragment target;

  private View view2131558671;

  /**
   * Only this two-argument form exists; the caller passes the root view it inflated for the
   * fragment.
   */
  @UiThread
  public MyGroupFragment_ViewBinding(final MyGroupFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    // If the inflated root lacks this view, binding fails with an exception naming searchClick.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'searchClick'");
    view2131558671 = view;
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
    MyGroupFragment target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pullLoadMoreRecyclerView = null;

    // The listener is removed so the view no longer references the fragment.
    view2131558671.setOnClickListener(null);
    view2131558671 = null;
  }
}
