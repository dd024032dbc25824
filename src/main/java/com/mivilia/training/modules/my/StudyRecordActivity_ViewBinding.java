/*
 * Connects StudyRecordActivity to its views: the constructor looks up each of its eight view
 * fields by id in a source view and assigns it, and unbind sets all eight back to null. The
 * one-argument constructor uses the activity window's decor view as the source.
 */
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.mivilia.training.R;
import com.mivilia.training.common.view.ScrollListView;

public class StudyRecordActivity_ViewBinding implements Unbinder {
    private StudyRecordActivity target;

    @UiThread
    public StudyRecordActivity_ViewBinding(StudyRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyRecordActivity_ViewBinding(StudyRecordActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the source or the view has another type; the quoted
        // field name is used in that error message.
        target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_times, "field 'tvStudyTime'", TextView.class);
        target.tvStudyDay = Utils.findRequiredViewAsType(source, R.id.tv_study_days, "field 'tvStudyDay'", TextView.class);
        target.bcStudyTime = Utils.findRequiredViewAsType(source, R.id.bc_study_time, "field 'bcStudyTime'", BarChart.class);
        target.bcStudyPage = Utils.findRequiredViewAsType(source, R.id.bc_study_page, "field 'bcStudyPage'", BarChart.class);
        target.pcExam = Utils.findRequiredViewAsType(source, R.id.pc_exam, "field 'pcExam'", PieChart.class);
        target.scrollListView = Utils.findRequiredViewAsType(source, R.id.slv, "field 'scrollListView'", ScrollListView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
        target.llPie = Utils.findRequiredViewAsType(source, R.id.ll_pie, "field 'llPie'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyRecordActivity target = this.target;
        // Clearing twice fails here, because the first unbind already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails at the check above.
        this.target = null;

        target.tvStudyTime = null;
        target.tvStudyDay = null;
        target.bcStudyTime = null;
        target.bcStudyPage = null;
        target.pcExam = null;
        target.scrollListView = null;
        target.scrollView = null;
        target.llPie = null;
    }
}
