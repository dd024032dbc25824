/*
 * Builds its wheels from the platform NumberPicker inside a Dialog, whereas AndroidPicker draws
 * its own wheel views.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker 1.5's DateTimePicker: a dialog with a wheel per field the modes ask
 * for (year, month, day; hour, minute), limited to the date range, and cancel and submit buttons.
 * Submit reports the values as zero-padded strings ("2024", "03", "07", "09", "05"); months are
 * 1-based.
 */
public class DateTimePicker {
    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;
    public static final int HOUR_24 = 3;

    private final Activity activity;
    private final int dateMode;
    private final int timeMode;
    private boolean canceledOnTouchOutside = true;
    private int gravity = Gravity.BOTTOM;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int titleTextColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY;
    private int[] rangeStart = {2010, 1, 1};
    private int[] rangeEnd = {2050, 12, 31};
    /** Year, month, day, hour, minute. */
    private final int[] selected = new int[5];
    private NumberPicker yearView;
    private NumberPicker monthView;
    private NumberPicker dayView;
    private NumberPicker hourView;
    private NumberPicker minuteView;
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    /**
     * dateMode: YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY or NONE; timeMode: HOUR_24 or NONE.
     */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        this.activity = activity;
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setDateRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setDateRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    protected void onSubmit(String year, String month, String day, String hour, String minute) {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(year, month, day, hour, minute);
        }
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        TextView cancel = addText(top, activity.getString(android.R.string.cancel), cancelTextColor, 0);
        addText(top, "", titleTextColor, 1).setGravity(Gravity.CENTER);
        TextView submit = addText(top, activity.getString(android.R.string.ok), submitTextColor, 0);
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) activity.getResources().getDisplayMetrics().density)));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        if (dateMode == YEAR_MONTH_DAY || dateMode == YEAR_MONTH) {
            yearView = addWheel(wheels, rangeStart[0], rangeEnd[0], selected[0]);
        }
        if (dateMode != NONE) {
            monthView = addWheel(wheels, 1, 12, selected[1]);
        }
        if (dateMode == YEAR_MONTH_DAY || dateMode == MONTH_DAY) {
            dayView = addWheel(wheels, 1, 31, selected[2]);
        }
        if (timeMode == HOUR_24) {
            hourView = addWheel(wheels, 0, 23, selected[3]);
            minuteView = addWheel(wheels, 0, 59, selected[4]);
        }
        updateRange();

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit(String.valueOf(value(yearView, 0)), pad(value(monthView, 1)), pad(value(dayView, 2)),
                    pad(value(hourView, 3)), pad(value(minuteView, 4)));
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(gravity);
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addText(LinearLayout parent, String text, int color, float weight) {
        TextView view = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        parent.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(DateTimePicker::pad);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateRange());
        parent.addView(wheel);
        return wheel;
    }

    /**
     * Months and days allowed for the chosen year and month; the range start and end cut them at
     * the first and last year and month.
     */
    private void updateRange() {
        int year = value(yearView, 0);
        if (monthView != null) {
            setBounds(monthView, year == rangeStart[0] ? rangeStart[1] : 1, year == rangeEnd[0] ? rangeEnd[1] : 12);
        }
        if (dayView != null) {
            int month = value(monthView, 1);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            boolean first = year == rangeStart[0] && month == rangeStart[1];
            boolean last = year == rangeEnd[0] && month == rangeEnd[1];
            setBounds(dayView, first ? rangeStart[2] : 1, last ? Math.min(days, rangeEnd[2]) : days);
        }
    }

    private static void setBounds(NumberPicker wheel, int min, int max) {
        int value = Math.max(min, Math.min(max, wheel.getValue()));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    /** The wheel's value, or the selected value of a field the mode does not show. */
    private int value(NumberPicker wheel, int field) {
        return wheel != null ? wheel.getValue() : selected[field];
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
