/*
 * Holds time constants in milliseconds (SECOND, MIN, HOUR) and in seconds (SECONDS_HOUR,
 * DAY_SECONDS), plus helpers for the local start of a day and for formatting times.
 */
package com.my.mycommon.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {
    public static final long SECOND = 1000L;
    public static final long MIN = 60 * SECOND;
    public static final long HOUR = 60 * MIN;

    public static final int SECONDS_HOUR = 3600;
    public static final int DAY_SECONDS = 24 * SECONDS_HOUR;

    private TimeUtils() {
    }

    /** Midnight (local time) of the day of the given time, in ms. */
    public static long getBeginOfDay(long millis) {
        // Uses the JVM default time zone: a time of 15:42:07.123 gives 00:00:00.000 on the same
        // date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatYMDHMSTime(long millis) {
        // Creates a new formatter on each call because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
