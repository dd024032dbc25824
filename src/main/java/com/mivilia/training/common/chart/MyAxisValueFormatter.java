/*
 * Formats MPAndroidChart labels whose unit depends on the entry's data object. An Integer tag
 * picks a count or minutes suffix, and the two exam-contest bean types pick a score or percent
 * suffix.
 */
package com.mivilia.training.common.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mivilia.training.provider.model.StatisticsExamPkContentResult;

public class MyAxisValueFormatter implements IAxisValueFormatter, IValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (int) value + "";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (entry.getData() instanceof Integer) {
            // Tag 2 gets the count suffix and any other Integer gets minutes. Both truncate, so
            // 12.7 tagged 2 shows "12" plus the count suffix.
            if ((Integer) entry.getData() == 2) {
                return (int) value + "篇";
            } else {
                return (int) value + "分钟";
            }
        } else if (entry.getData() instanceof StatisticsExamPkContentResult.ContestordersBean) {
            // Bean-backed values keep the float text, so 87.5 shows as "87.5" plus the suffix.
            return value + "分";
        } else if (entry.getData() instanceof StatisticsExamPkContentResult.ContestpassratesBean) {
            return value + "%";
        }
        return "";
    }
}
