package com.norridor.doupreeducation.EduUtils;

import android.net.ParseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static date helpers. Patterns follow SimpleDateFormat and use the device's default time zone.
 */
public class TimeUtils {

    /** 默认格式 */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 日期格式 */
    public static final SimpleDateFormat DATE_FORMAT_DATE =
            new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Throwing here means no instance can be created, even through reflection.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    // ======================
    // = 日期时间格式化显示 =
    // ======================

    /**
     * 将时间戳转为时间字符串
     * <p>格式为用户自定义</p>
     *
     * @param milliseconds 毫秒时间戳
     * @param format       时间格式
     * @return 时间字符串
     */
    public static String getTime(final long milliseconds, final SimpleDateFormat format) {
        // The caller chooses the pattern; the format's own time zone decides the wall-clock
        // fields.
        return format.format(new Date(milliseconds));
    }

    /**
     * 将时间戳转为时间字符串
     * <p>格式为yyyy-MM-dd HH:mm:ss</p>
     *
     * @param milliseconds 毫秒时间戳
     * @return 时间字符串
     */
    public static String getTime(final long milliseconds) {
        return getTime(milliseconds, DEFAULT_DATE_FORMAT);
    }

    /**
     * 获取当前毫秒时间戳
     *
     * @return 毫秒时间戳
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间字符串
     * <p>格式为yyyy-MM-dd HH:mm:ss</p>
     *
     * @return 时间字符串
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * 获取当前时间字符串
     * <p>格式为用户自定义</p>
     *
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String getCurrentTimeInString(final SimpleDateFormat format) {
        return getTime(getCurrentTimeInLong(), format);
    }

    // =============
    // = 日期相关 =
    // =============

    /**
     * 返回日期字符串
     *
     * @param dateTime 时间
     * @param pattern  格式
     * @return 日期字符串
     */
    public static String dateToString(Date dateTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(dateTime);
    }

    /**
     * 返回时间字符串
     *
     * @param milSecond 时间戳
     * @param pattern   格式
     * @return 日期字符串
     */
    public static String longToString(long milSecond, String pattern) throws ParseException {
        // Formats and re-parses, then formats again with the same pattern. The result matches
        // formatting milSecond directly.
        Date date = longToDate(milSecond, pattern);
        return dateToString(date, pattern);
    }

    /**
     * 将长整型转化为Date类型
     *
     * @param date
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static Date longToDate(long date, String pattern) throws ParseException {
        // The round trip drops every field the pattern lacks. With "yyyy-MM-dd", a 14:30 time
        // becomes 00:00 of the same day.
        String dates = dateToString(new Date(date), pattern);
        return stringToDate(dates, pattern);
    }

    /**
     * 返回日期
     *
     * @param date    格式化后的时间
     * @param pattern 格式
     * @return 日期
     */
    public static Date stringToDate(String date, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        // A parse failure is only printed, and the method returns null.
        Date dateVal = null;
        try {
            dateVal = sdf.parse(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return dateVal;
    }


    /**
     * 获取指定时间的毫秒值
     *
     * @param date Date
     * @return 毫秒值
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 将日期格式的字符串转换为长整型
     *
     * @param date
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String date, String pattern) throws ParseException {

        Date dDate = stringToDate(date,pattern);

        // A failed parse and the epoch instant both come back as 0.
        if(dDate==null)
            return 0;

        return dateToLong(dDate);
    }

    /**
     * 功能描述：返回时间+1年+2天+1周
     *
     * @return
     */

    public static Date stringDate() {

        // Adds 1 year, then 1 day twice, then 1 week, each step carrying into the next month or
        // year. Adding a year to Feb 29 lands on Feb 28.
        Calendar now = new GregorianCalendar();

        now.setTime(new Date());

        now.add(Calendar.YEAR, 1);//加一年

        now.add(Calendar.DAY_OF_MONTH, 1);//加一天

        now.add(Calendar.DAY_OF_MONTH, 1);//加一天

        now.add(Calendar.WEEK_OF_MONTH, 1);//加一周

        return now.getTime();
    }


    /**
     * 比较两个时间大小
     *
     * @return before>after返回1 before==after返回2 before<after返回3  默认返回0
     */
    public static int getTimeCompareSize(String before, String after) {
        int i = 0;
        // The pattern stops at minutes, and parse ignores trailing text. So "10:05:01" and
        // "10:05:59" on the same day compare equal and return 2.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = formatter.parse(before);
            date2 = formatter.parse(after);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            // A time that does not parse gives the default 0.
            return i;
        }
        // The comparison reads from date2's side, so a later before gives 1 and an earlier before
        // gives 3.
        if (date2.getTime() < date1.getTime()) {//before > after
            i = 1;
        } else if (date2.getTime() == date1.getTime()) {//before = after
            i = 2;
        } else if (date2.getTime() > date1.getTime()) {//before < after
            i = 3;
        }
        return i;
    }


    /**
     * 获取当前系统时间加1天
     */
    public static String getStringTimeOneMoreDay(SimpleDateFormat format) {
        Calendar c = new GregorianCalendar();
        c.setTime(new Date());
        // Carries into the next month or year, so the last day of a month moves to the first of
        // the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }

    /**
     * 获取当前系统时间加1年
     */
    public static String getStringTimeOneMoreYear(SimpleDateFormat format) {
        Calendar c = new GregorianCalendar();
        c.setTime(new Date());
        // The year step keeps the day when it exists; Feb 29 becomes Feb 28.
        c.add(Calendar.YEAR, 1);
        return format.format(c.getTime());
    }
}
