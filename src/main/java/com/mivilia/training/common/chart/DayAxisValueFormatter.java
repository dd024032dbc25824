package com.mivilia.training.common.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * X axis labels for bars whose x is a day number: seconds since the epoch / 86400 + 1, as the
 * study record charts build it. Shown as the local date, e.g. "03-15".
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd");

    public DayAxisValueFormatter(BarChart chart) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Day x covers the seconds [(x - 1) * 86400, x * 86400), which hold exactly one local
        // midnight. A study date is a local midnight, so its day is the local date of the
        // window's last millisecond, whatever the time zone.
        long dayEnd = (long) value * 86400000L - 1;
        return format.format(new Date(dayEnd));
    }
}
