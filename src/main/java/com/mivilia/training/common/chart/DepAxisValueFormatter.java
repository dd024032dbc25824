/*
 * Formats MPAndroidChart labels for department charts. Axis labels show the value truncated to an
 * integer. Value labels show the department name carried as the entry's data object, for the two
 * exam-contest bean types.
 */
package com.mivilia.training.common.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mivilia.training.provider.model.StatisticsExamPkContentResult;

public class DepAxisValueFormatter implements IAxisValueFormatter, IValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 3.9 becomes "3" and -1.5 becomes "-1".
        return (int) value + "";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Entries with no attached data, or with data of any other type, get an empty label.
        if (entry.getData() == null) {
            return "";
        } else if (entry.getData() instanceof StatisticsExamPkContentResult.ContestordersBean) {
            return ((StatisticsExamPkContentResult.ContestordersBean) entry.getData()).getDepname();
        } else if (entry.getData() instanceof StatisticsExamPkContentResult.ContestpassratesBean) {
            return ((StatisticsExamPkContentResult.ContestpassratesBean) entry.getData()).getDepname();
        }
        return "";
    }
}
