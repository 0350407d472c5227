/*
 * Builds Chinese date labels for the current moment in GMT+8: year and month, day of month, and
 * weekday. Each method resets one shared static Calendar and writes static fields with no locking,
 * so calls must not overlap across threads.
 */
package com.mirito.wjdj.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DateString {
    private static String mYear;
    private static String mMonth;
    private static String mDay;
    private static String mWay;

    static Calendar calendar = Calendar.getInstance();

    /** 获取年月 */
    public static String StringYM() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Setting the zone after the time keeps the instant and recomputes fields in GMT+8.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(calendar.get(Calendar.YEAR)); // 获取年
        // MONTH counts from 0, so January gives 0 + 1 = "1".
        mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);// 获取月份

        return "" + mYear + "年" + mMonth + "月";
    }

    /**
     * 获取日
     */
    public static String StringDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mDay = String.valueOf(calendar.get(Calendar.DATE));// 获取日份
        return mDay;
    }

    /**
     * 获取星期
     */
    public static String StringWay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK starts at Sunday = 1, so Sunday becomes "0" here
        mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        // For example, Wednesday is DAY_OF_WEEK 4, giving "3" and then "三".
        if ("1".equals(mWay)) {
            mWay = "一";
        } else if ("2".equals(mWay)) {
            mWay = "二";
        } else if ("3".equals(mWay)) {
            mWay = "三";
        } else if ("4".equals(mWay)) {
            mWay = "四";
        } else if ("5".equals(mWay)) {
            mWay = "五";
        } else if ("6".equals(mWay)) {
            mWay = "六";
        } else if ("0".equals(mWay)) {
            mWay = "日";
        }
        return "星期" + mWay;
    }
}
