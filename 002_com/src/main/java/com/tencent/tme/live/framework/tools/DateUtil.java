/*
 * Formats timestamps as date and time strings using the device's default locale and time zone. In
 * getYMD and getYMDHMS a time of 0 means "now", so the epoch instant itself cannot be formatted
 * through them. getYMDW adds a weekday name from changeWeek, in the context's locale when a
 * context is given.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static String getCurrentYMD() {
        return getYMD(0);
    }

    /**
     * The GMT calendar only supplies the instant. The formatter has no zone set, so it uses the
     * default zone, and the result is the device zone's short name.
     */
    public static String getCurrentTimeZoneGMT() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("z", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * The long is taken as epoch milliseconds and formatted in the default zone, so only the
     * minute and second of that instant are shown; an hour or more wraps around. Example: 90500
     * gives "01:30" in zones with a whole-hour offset.
     */
    public static String getMMSS(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        return formatter.format(time);
    }

    public static String getYMD(long time) {
        Date date;
        if (time == 0) {
            date = new Date();
        } else {
            date = new Date(time);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(date);
    }

    public static String getYMDHMS() {
        return getYMDHMS(0);
    }

    /**
     * The format is "yyyy.MM.dd" followed by a space and the weekday name. Unlike getYMD, 0 here
     * is formatted as the epoch and not as "now".
     */
    public static String getYMDW(Context context, long time) {
        Date currData = new Date(time);
        SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return String.format("%s %s", ft.format(currData), changeWeek(context, currData));
    }

    public static String getYMDHMS(long time) {
        Date date;
        if (time == 0) {
            date = new Date();
        } else {
            date = new Date(time);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(date);
    }

    public static String getHHMM(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    private static String changeWeek(Context context, Date currentDate) {
        // Without a context the weekday is the English abbreviation (Locale.US), such as "Mon";
        // with one it is in the context's locale.
        SimpleDateFormat week = new SimpleDateFormat("E", Locale.US);
        week.setTimeZone(TimeZone.getDefault());
        String weekStr = week.format(currentDate);
        if (context != null) {
            weekStr = new SimpleDateFormat("E", context.getResources().getConfiguration().locale).format(currentDate);
        }
        return weekStr;
    }
}
