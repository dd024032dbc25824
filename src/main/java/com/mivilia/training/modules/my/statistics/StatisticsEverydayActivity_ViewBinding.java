// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.github.mikephil.charting.charts.PieChart;
import com.mivilia.training.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds StatisticsEverydayActivity's pie chart, error list container and time label, and clears
 * them in unbind().
 */
public class StatisticsEverydayActivity_ViewBinding implements Unbinder {
  private StatisticsEverydayActivity target;

  @UiThread
  public StatisticsEverydayActivity_ViewBinding(StatisticsEverydayActivity target) {
    // The decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsEverydayActivity_ViewBinding(StatisticsEverydayActivity target, View source) {
    this.target = target;

    // The view under pc_exam must be an MPAndroidChart PieChart or a subclass, otherwise binding
    // throws with the field named.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pc_exam, "field 'pieChart'", PieChart.class);
    target.llErrorList = Utils.findRequiredViewAsType(source, R.id.ll_error_list, "field 'llErrorList'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsEverydayActivity target = this.target;
    // Because target is nulled first, unbind() can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.llErrorList = null;
    target.tvTime = null;
  }
}
