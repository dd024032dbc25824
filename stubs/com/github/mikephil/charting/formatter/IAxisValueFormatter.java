package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart 3.0.x's IAxisValueFormatter: the text of an axis label.
 * <p>
 * Unlike the library, it is also an IValueFormatter (StudyRecordActivity hands an
 * IAxisValueFormatter to ChartData.setValueFormatter). A class implementing both interfaces keeps
 * its own value text; otherwise values are labelled like the axis.
 */
public interface IAxisValueFormatter extends IValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    @Override
    default String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value, (AxisBase) null);
    }
}
