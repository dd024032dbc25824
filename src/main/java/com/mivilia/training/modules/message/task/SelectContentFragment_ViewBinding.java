// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.message.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects SelectContentFragment's pull-to-refresh list, and a tap on the search layout to
 * searchClick, and disconnects both in unbind.
 */
public class SelectContentFragment_ViewBinding implements Unbinder {
  private SelectContentFragment target;

  private View view2131558901;

  /**
   * The caller passes the fragment's inflated root; the list must carry id plr and be a
   * PullLoadMoreRecyclerView, or binding throws.
   */
  @UiThread
  public SelectContentFragment_ViewBinding(final SelectContentFragment target, View source) {
    this.target = target;

    View view;
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.plr, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_search_content, "method 'searchClick'");
    view2131558901 = view;
    // Debounced, so several fast taps on the search area call searchClick once.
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
    SelectContentFragment target = this.target;
    // Without this check a second unbind would fail on the already nulled listener view; this
    // makes it an IllegalStateException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLoadMoreRecyclerView = null;

    view2131558901.setOnClickListener(null);
    view2131558901 = null;
  }
}
