/*
 * Date helpers covering parsing and formatting with SimpleDateFormat instances cached per pattern,
 * mapping a weekday to a character, reformatting a timestamp string, and producing relative "time
 * ago" labels in Chinese.
 */
package com.ixnelio.framework.kit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateKit {
    public static final String TAG = DateKit.class.getSimpleName();
    
    /** 日期格式 */
    public static final String YMD = "yyyyMMdd";
    public static final String YMDHMS = "yyyyMMddHHmmss";
    public static final String YMD_DASH = "yyyy-MM-dd";
    public static final String YMD_SLASH = "yyyy/MM/dd";

    /**
     * Filled lazily by getFormat, so each pattern maps to one formatter shared by parse, format
     * and getDateString.
     */
    private static Map<String, SimpleDateFormat> formatMap = new HashMap<String, SimpleDateFormat>();

    /**
     * A null pattern falls back to YMD, and new formatters use Locale.CHINA.
     */
    private static SimpleDateFormat getFormat(String pattern) {
        if (pattern == null) {
            pattern = YMD;
        }

        SimpleDateFormat sdf = formatMap.get(pattern);
        if (sdf == null) {
            sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            formatMap.put(pattern, sdf);
        }
        return sdf;
    }

    /**
     * Returns null when source is null or doesn't match the pattern, because the ParseException is
     * swallowed.
     */
    public static Date parse(String source, String pattern) {
        Date date = null;
        if (source != null) {
            try {
                date = getFormat(pattern).parse(source);
            } catch (ParseException e) {
            }
        }
        return date;
    }

    public static String format(Date date, String format) {
        return date == null ? null : getFormat(format).format(date);
    }

    /**
     * Expects a Calendar.DAY_OF_WEEK value, from SUNDAY as 1 to SATURDAY as 7, and returns the
     * matching single numeral character. Any other value yields an empty string.
     */
    public static String getDay(int day_in_week) {
        String weekdays = "";
        switch (day_in_week) {
            case Calendar.MONDAY:
                weekdays = "一";
                break;
            case Calendar.TUESDAY:
                weekdays = "二";
                break;
            case Calendar.WEDNESDAY:
                weekdays = "三";
                break;
            case Calendar.THURSDAY:
                weekdays = "四";
                break;
            case Calendar.FRIDAY:
                weekdays = "五";
                break;
            case Calendar.SATURDAY:
                weekdays = "六";
                break;
            case Calendar.SUNDAY:
                weekdays = "日";
                break;
            default:
                break;
        }
        return weekdays;
    }
    
    
    /**
     * 日期格式化
     * @param DateStr 日期str
     * @return
     * @throws ParseException
     */
    public static String getFormatDate(String DateStr) throws ParseException {
    	// Cuts the string at the last '.', such as the fractional part in "HH:mm:ss.0", then
    	// parses the rest as yyyy-MM-dd HH:mm:ss. It reformats the result with 年/月/日/时/分 labels,
    	// which drops the seconds. A null input is returned as is, and a mismatch throws
    	// ParseException.
    	if(DateStr!=null) {
	        String pattern = "yyyy-MM-dd HH:mm:ss";
	        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	        String s1 = "yyyy年MM月dd日 HH时mm分";
	        SimpleDateFormat sdf2 = new SimpleDateFormat(s1);
	        int index = DateStr.lastIndexOf(".");
	        if(index!=-1) DateStr = DateStr.substring(0, index);
	        DateStr = sdf2.format(sdf.parse(DateStr));
    	}
        return DateStr;
    }
    /** 返回距当前时间的简短描述，如“3分钟前” */
    public static String getShortTime(Date date){
    	String shortstring = null;
    	// The delta is in whole seconds. Each tier uses a strict greater-than, so exactly 3600 s
    	// still reads as 60 minutes, while 7300 s gives 7300 / 3600 = 2 hours. A year is a fixed
    	// 365 days, or 31536000 s.
    	long now = Calendar.getInstance().getTimeInMillis();
    	if(date!=null){
    		long deltime = (now - date.getTime()) / 1000;
    		if (deltime > 31536000){
        		int year = (int) (deltime / 31536000);
        		shortstring = year + "年前";
        	}else if (deltime > 86400) {
                int days = (int) (deltime / 86400);
                shortstring = days + "天前";
            }  else if (deltime > 3600) {
                int hours = (int) (deltime / 3600);
                shortstring = hours + "小时前";
            } else if (deltime > 60) {
                int mins = (int) (deltime / 60);
                shortstring = mins + "分钟前";
            } else if (deltime > 1) {
                shortstring = deltime + "秒前";
            } else
                shortstring = "1秒前";
    	} else shortstring = null;
    	return shortstring;
    }
    
    public static String getSimpleDate(Date date){
    	// Gives a two-digit year and builds a fresh formatter on each call instead of using the
    	// cache.
    	String pattern = "yy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	return sdf.format(date);
    }
    
    public static String getDateString(String format, Date date) {
    	// A null format falls back to YMD through getFormat.
    	SimpleDateFormat sdf = getFormat(format);
    	return sdf != null ? sdf.format(date) : null;
    }
    
}
