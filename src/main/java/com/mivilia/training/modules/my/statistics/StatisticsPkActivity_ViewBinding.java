/*
 * Binds StatisticsPkActivity's annotated fields to the views in its layout and connects the two
 * clickable rows to its click methods, following ButterKnife's Unbinder contract. The constructor
 * finds each view by id and fails with the quoted field description if a view is missing or has
 * the wrong type. It also keeps the two clickable views so that unbind can detach their listeners.
 * unbind can run only once: it clears every bound field and both listeners, and a second call
 * throws.
 */
package com.mivilia.training.modules.my.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.mivilia.training.R;

public class StatisticsPkActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the bindings as cleared.
   */
  private StatisticsPkActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewJoinDep;

  private View viewQualifiedRate;

  @UiThread
  public StatisticsPkActivity_ViewBinding(StatisticsPkActivity target) {
    // Binding against the window's decor view lets the ids be found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsPkActivity_ViewBinding(final StatisticsPkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent; castView then checks that
    // the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_join_dep, "field 'llJoinCount' and method 'joinCountClick'");
    target.llJoinCount = Utils.castView(view, R.id.ll_join_dep, "field 'llJoinCount'", LinearLayout.class);
    viewJoinDep = view;
    // DebouncingOnClickListener lets ButterKnife drop clicks that arrive in quick succession
    // before the call is forwarded to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinCountClick();
      }
    });
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    target.tvJoinRate = Utils.findRequiredViewAsType(source, R.id.tv_join_rate, "field 'tvJoinRate'", TextView.class);
    target.tvHighest = Utils.findRequiredViewAsType(source, R.id.tv_join_highest, "field 'tvHighest'", TextView.class);
    target.tvLowest = Utils.findRequiredViewAsType(source, R.id.tv_lowest, "field 'tvLowest'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average_score, "field 'tvAverage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qualified_rate, "field 'llQualified' and method 'qualifiedRateClick'");
    target.llQualified = Utils.castView(view, R.id.ll_qualified_rate, "field 'llQualified'", LinearLayout.class);
    viewQualifiedRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qualifiedRateClick();
      }
    });
    target.tvQualified = Utils.findRequiredViewAsType(source, R.id.tv_qualified_rate, "field 'tvQualified'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pc_exam, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bc, "field 'barChart'", BarChart.class);
    target.barChartRate = Utils.findRequiredViewAsType(source, R.id.bc_rate, "field 'barChartRate'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsPkActivity target = this.target;
    // Guards against a second unbind, since target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llJoinCount = null;
    target.tvJoinCount = null;
    target.tvJoinRate = null;
    target.tvHighest = null;
    target.tvLowest = null;
    target.tvAverage = null;
    target.llQualified = null;
    target.tvQualified = null;
    target.pieChart = null;
    target.barChart = null;
    target.barChartRate = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    viewJoinDep.setOnClickListener(null);
    viewJoinDep = null;
    viewQualifiedRate.setOnClickListener(null);
    viewQualifiedRate = null;
  }
}
