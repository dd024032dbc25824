// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds StatisticsPaperActivity's pull-to-load list, state label and time label, and clears them
 * in unbind().
 */
public class StatisticsPaperActivity_ViewBinding implements Unbinder {
  private StatisticsPaperActivity target;

  @UiThread
  public StatisticsPaperActivity_ViewBinding(StatisticsPaperActivity target) {
    // Passes the window decor view, so call it only after setContentView; otherwise the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsPaperActivity_ViewBinding(StatisticsPaperActivity target, View source) {
    this.target = target;

    // Every lookup checks both presence and class, and the field name in the string shows up in
    // the exception text.
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsPaperActivity target = this.target;
    // The null check makes unbind() single-use: the second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLoadMoreRecyclerView = null;
    target.tvState = null;
    target.tvTime = null;
  }
}
