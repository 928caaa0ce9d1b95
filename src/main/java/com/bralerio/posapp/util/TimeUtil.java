/*
 * Formats times with SimpleDateFormat in the device's default time zone, building a new formatter
 * on every call so none is shared between threads. Methods named for the current time or today
 * read the system clock. The others take a timestamp in seconds and multiply it by 1000, except
 * isToday, which takes milliseconds.
 */
package com.bralerio.posapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtil {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    //时:分
    public static String getCurrentTime() {
        return format("HH:mm", System.currentTimeMillis());
    }

    //年-月-日
    public static String getToday() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getWeekDay() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array: Sunday gives 日 and Wednesday (4) gives 三.
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getCurrentTime3() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String getCurrentTime4() {
        return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    //文件名后缀
    public static String getCurrentTime5() {
        return format("MM-dd-HH-mm", System.currentTimeMillis());
    }

    //秒级时间戳 -> yyyy-MM-dd
    public static String getOldDataByLong(long time) {
        return format("yyyy-MM-dd", time * 1000);
    }

    public static String getOldDataByLongOf_yyyy_MM_dd_HH_mm(long time) {
        return format("yyyy-MM-dd HH:mm", time * 1000);
    }

    public static String getOldDataByLongOf_HH_mm_ss(long time) {
        return format("HH:mm:ss", time * 1000);
    }

    public static String timestampToString(long time, String pattern) {
        return format(pattern, time * 1000);
    }

    /**
     * 距离秒级时间戳所在日期还有几天，已过期为负数
     */
    public static int calculateDayDifference(long time) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time * 1000);
        // Both calendars are cut to midnight so that only the calendar date counts: a time late
        // tomorrow and a time early tomorrow both give 1.
        for (Calendar c : new Calendar[]{today, day}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding instead of truncating absorbs days of 23 or 25 hours at daylight-saving
        // changes. A date two days back gives -2.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000d);
    }

    //毫秒级时间戳是否为今天
    public static boolean isToday(long time) {
        // Both sides are day strings in the same format, so any millisecond within the current
        // local day matches.
        return format("yyyy-MM-dd", time).equals(getToday());
    }
}
