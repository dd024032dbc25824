package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * Stand-in for AndroidPicker 1.5's DatePicker: the DateTimePicker stand-in without time wheels.
 * This project uses the YEAR_MONTH mode with OnYearMonthPickListener.
 */
public class DatePicker extends DateTimePicker {
    private OnYearMonthPickListener onYearMonthPickListener;

    /**
     * mode: YEAR_MONTH_DAY, YEAR_MONTH or MONTH_DAY.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity, mode, NONE);
    }

    public void setRangeStart(int year, int month, int day) {
        setDateRangeStart(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        setDateRangeEnd(year, month, day);
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1, 0, 0);
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        onYearMonthPickListener = listener;
    }

    @Override
    protected void onSubmit(String year, String month, String day, String hour, String minute) {
        if (onYearMonthPickListener != null) {
            onYearMonthPickListener.onDatePicked(year, month);
        }
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
