package com.mivilia.training.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date to text, and day checks against the current local date.
 */
public class TransitionDate {

    public static String DateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static boolean isToday(Date date) {
        return isInDay(date, 0);
    }

    /**
     * True for any time yesterday (callers label it "yesterday").
     */
    public static boolean isYesterday(Date date) {
        return isInDay(date, -1);
    }

    /**
     * True when the date falls on the local day that is offset days from today.
     */
    static boolean isInDay(Date date, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return date.getTime() >= start && date.getTime() < calendar.getTimeInMillis();
    }
}
