/*
 * Connects StatisticsExamActivity's annotated fields to views found under the activity's window
 * and routes taps on the participation and pass-rate rows to joinCountClick and
 * qualifiedRateClick. Both rows are kept in fields so that unbind can remove their listeners.
 * Unbinding nulls every bound field, detaches the two listeners, and throws if called a second
 * time.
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

import com.github.mikephil.charting.charts.PieChart;
import com.mivilia.training.R;

public class StatisticsExamActivity_ViewBinding implements Unbinder {
    private StatisticsExamActivity target;

    /**
     * Held only so unbind can remove the row's click listener; without it the row would keep
     * calling into the activity.
     */
    private View joinCountView;
    private View qualifiedRateView;

    @UiThread
    public StatisticsExamActivity_ViewBinding(StatisticsExamActivity target) {
        // Searches from the window's decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatisticsExamActivity_ViewBinding(StatisticsExamActivity target, View source) {
        this.target = target;

        View view;
        // Looks up the row once and uses it both as the llJoinCount field and as the click source,
        // so the listener is attached to the exact view the field refers to.
        view = Utils.findRequiredView(source, R.id.ll_join_count, "field 'llJoinCount' and method 'joinCountClick'");
        target.llJoinCount = Utils.castView(view, R.id.ll_join_count, "field 'llJoinCount'", LinearLayout.class);
        joinCountView = view;
        // DebouncingOnClickListener forwards taps to doClick, which calls the activity's click
        // method.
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
        // Binds the pass-rate row the same way as the participation row, routing its taps to
        // qualifiedRateClick.
        view = Utils.findRequiredView(source, R.id.ll_qualified_rate, "field 'llQualified' and method 'qualifiedRateClick'");
        target.llQualified = Utils.castView(view, R.id.ll_qualified_rate, "field 'llQualified'", LinearLayout.class);
        qualifiedRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qualifiedRateClick();
            }
        });
        target.tvQualified = Utils.findRequiredViewAsType(source, R.id.tv_qualified_rate, "field 'tvQualified'", TextView.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pc_exam, "field 'pieChart'", PieChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatisticsExamActivity target = this.target;
        // Nulling target first means a repeated unbind throws IllegalStateException instead of
        // running the cleanup again.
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

        // Detaching the listeners after the fields are cleared stops a late tap from reaching an
        // activity whose views are already null.
        joinCountView.setOnClickListener(null);
        joinCountView = null;
        qualifiedRateView.setOnClickListener(null);
        qualifiedRateView = null;
    }
}
