/*
 * Formats and parses dates in several fixed patterns, turns Views, WebViews and scroll contents
 * into Bitmaps, loads and saves images, and offers small helpers for dialing, number grouping, dp
 * conversion and a login check. Every date helper gets its formatter from getFormat, so all
 * callers share one cached SimpleDateFormat per pattern string. When a parse fails, the helpers
 * log it and return null, or the input string itself for the display formatters, instead of
 * throwing. The image helpers switch to a lower-memory bitmap config, or give up, once the height
 * passes a threshold.
 */
package com.mirito.wjdj.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mirito.wjdj.MyApplication;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    private static final String TAG = "Utils";
    
    /**
     * Formatters keyed by pattern string. getFormat fills this lazily and nothing clears it, so
     * each pattern is built once for the life of the process.
     */
    private static Map<String, SimpleDateFormat> formatMap = new HashMap<String, SimpleDateFormat>();
    
    /**
     * Grouping format with no fraction digits, used only by formatNumber. Rounding follows
     * DecimalFormat's default HALF_EVEN mode.
     */
    private static DecimalFormat df = new DecimalFormat("#,###");
    
    /**
     * Returns the cached formatter for this pattern, creating and storing it on the first request;
     * later callers with the same pattern get the same instance.
     */
    private static SimpleDateFormat getFormat(String format) {
        SimpleDateFormat sdf = formatMap.get(format);
        if (sdf == null) {
            sdf = new SimpleDateFormat(format);
            formatMap.put(format, sdf);
        }
        return sdf;
    }
    
    /**
     * Two-digit year, minute precision; seconds are dropped.
     */
    public static String getSimpleDate(Date date) {
        String date_format = "yy-MM-dd HH:mm";
        SimpleDateFormat format = getFormat(date_format);
        return format.format(date);
    }

    public static String getSimpleDate3(Date date) {
        String date_format = "yyyy-MM-dd";
        SimpleDateFormat format = getFormat(date_format);
        return format.format(date);

    }
    
    /**
     * Same as getSimpleDate but keeps seconds.
     */
    public static String getSimpleDate2(Date date) {
        String date_format = "yy-MM-dd HH:mm:ss";
        SimpleDateFormat format = getFormat(date_format);
        return format.format(date);
    }

    /**
     * A null date gives null; otherwise returns the compact eight-digit day form that getDate,
     * getYesterday, getTomorrow and isFutureDay parse.
     */
    public static String getSimpleDateStr(Date date) {
        String s;
        if (date == null) {
            s = null;
        } else {
            String date_format = "yyyyMMdd";
            SimpleDateFormat format = getFormat(date_format);
            s = format.format(date);
        }
        return s;
    }

    /**
     * Fourteen-digit form down to seconds, the inverse of getDateByString2.
     */
    public static String getDateStr(Date date) {
        String s;
        if (date == null) {
            s = null;
        } else {
            String date_format = "yyyyMMddHHmmss";
            SimpleDateFormat format = getFormat(date_format);
            s = format.format(date);
        }
        return s;
    }

    /**
     * Returns null both for null input and for text that fails to parse; the parse error is
     * logged.
     */
    public static Date getDateByString(String time) {
        Date date = null;
        if (time != null) {
            String date_format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat format = getFormat(date_format);
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return date;
    }
    
    public static Date getDateByString2(String time) {
        Date date = null;
        if (time != null) {
            String date_format = "yyyyMMddHHmmss";
            SimpleDateFormat format = getFormat(date_format);
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return date;
    }

    public static Date getDate(String time) {
        Date date = null;
        if (time != null) {
            String date_format = "yyyyMMdd";
            SimpleDateFormat format = getFormat(date_format);
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return date;
    }

    /**
     * Chains the parser with the relative formatter, so unparseable or null text also yields null.
     */
    public static String getShortTime(String time) {
        Date date = getDateByString(time);
        return getShortTime(date);
    }

    /**
     * Builds a coarse relative label from whole seconds elapsed, using 365-day years and no month
     * step. For example, 90000 seconds ago exceeds 86400, and 90000/86400 = 1 gives "1天前". A gap
     * of 45 seconds gives "45秒前". Ten seconds or less, including future dates with a negative
     * delta, gives "刚刚". A null date gives null.
     */
    public static String getShortTime(Date date) {
        String shortstring = null;
        long now = Calendar.getInstance().getTimeInMillis();
        if (date != null) {
            // The thresholds are strict, so exactly 3600 seconds falls to the minute branch and
            // reads 60 minutes.
            long deltime = (now - date.getTime()) / 1000;
            if (deltime > 31536000) {
                shortstring = (int) (deltime / 31536000) + "年前";
            } else if (deltime > 86400) {
                shortstring = (int) (deltime / 86400) + "天前";
            } else if (deltime > 3600) {
                shortstring = (int) (deltime / 3600) + "小时前";
            } else if (deltime > 60) {
                shortstring = (int) (deltime / 60) + "分钟前";
            } else if (deltime > 10) {
                shortstring = deltime + "秒前";
            } else {
                shortstring = "刚刚";
            }
        }
        return shortstring;
    }

    /**
     * Reads "yyyy-MM-dd" and returns the month, day of month and weekday with Chinese unit labels
     * and no zero padding. If the text doesn't parse, it is returned unchanged.
     */
    public static String getMDStr(String date) {
        String date_format = "yyyy-MM-dd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        try {
            dateD = format.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateD);
        // Calendar.MONTH counts from 0, so adding 1 gives the usual month number.
        int month = cal.get(Calendar.MONTH) + 1;
        int day_in_week = cal.get(Calendar.DAY_OF_WEEK);
        String day = getDay(day_in_week);

        date_format = month + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 星期"

                + day;
        return date_format;
    }
    
    /**
     * Same as getMDStr but without the weekday part.
     */
    public static String getMDStr4(String date) {
        String date_format = "yyyy-MM-dd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        try {
            dateD = format.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateD);
        int month = cal.get(Calendar.MONTH) + 1;
        date_format = month + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";

        return date_format;
    }

    /**
     * Parses the fourteen-digit form and prints a zero-padded month and day. Unlike getMDStr4, a
     * failed parse returns null, not the input. The output formatter is created on each call
     * rather than taken from the cache.
     */
    public static String getMDStr2(String date) {
        String result = null;
        String date_format = "yyyyMMddHHmmss";
        SimpleDateFormat format = getFormat(date_format);
        try {
            Date dateD = format.parse(date);
            date_format = "MM月dd日";
            SimpleDateFormat format1 = new SimpleDateFormat(date_format);
            result = format1.format(dateD);
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return result;
    }
    
    /**
     * Same as getMDStr2, but the input uses the dash-and-colon timestamp form.
     */
    public static String getMDStr3(String date) {
        String result = null;
        String date_format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = getFormat(date_format);
        try {
            Date dateD = format.parse(date);
            date_format = "MM月dd日";
            SimpleDateFormat format1 = new SimpleDateFormat(date_format);
            result = format1.format(dateD);
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        
        return result;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK values (SUNDAY = 1 through SATURDAY = 7) to a Chinese weekday
     * character; any other value gives an empty string.
     */
    private static String getDay(int day_in_week) {
        String weekdays = ""; // 每周的七天
        switch (day_in_week) {
            case Calendar.SUNDAY:
                weekdays = "日";
                break;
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
            default:
                break;
        }

        return weekdays;
    }

    /**
     * Turns an eight-digit day into dot-separated year, unpadded month and day, followed by the
     * weekday label. Unparseable input is returned as is.
     */
    public static String getWeekDateStr(String date) {
        String date_format = "yyyyMMdd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        try {
            dateD = format.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateD);
        int month = cal.get(Calendar.MONTH) + 1;
        int day_in_week = cal.get(Calendar.DAY_OF_WEEK);
        String day = getDay(day_in_week);
        date_format = cal.get(Calendar.YEAR) + "."
                + month + "." + cal.get(Calendar.DAY_OF_MONTH) + " 星期" + day;
        return date_format;
    }

    /**
     * Turns dash-separated input into year, month and day with Chinese unit characters and no
     * padding. Unparseable input is returned unchanged.
     */
    public static String getYearMonthDateStr(String date) {
        String date_format = "yyyy-MM-dd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        try {
            dateD = format.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateD);
        int month = cal.get(Calendar.MONTH) + 1;
        date_format = cal.get(Calendar.YEAR) + "年" + month + "月"
                + cal.get(Calendar.DAY_OF_MONTH) + "日";
        return date_format;
    }

    /**
     * 根据type返回当前时间是星期还是年月
     * 
     * @param date
     * @param type
     * @return String
     */
    public static String getYearMonthOrWeekStr(String date, int type) {
        String date_format = "yyyyMMdd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        try {
            dateD = format.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateD);
        String ymd;
        int month = cal.get(Calendar.MONTH) + 1;
        int day_in_week = cal.get(Calendar.DAY_OF_WEEK);
        String day = getDay(day_in_week);
        // A type of 0 selects the year-and-month form; any other value selects the weekday label.
        if (type == 0) {
            ymd = cal.get(Calendar.YEAR) + "年" + month + "月";
        } else {
            ymd = "星期" + day;
        }
        return ymd;
    }

    /**
     * Steps back exactly 24 hours from midnight of the parsed day and prints the result in the
     * eight-digit form. Calendar handles month and year rollover. A failed parse logs the error
     * and returns null.
     */
    public static String getYesterday(String date) {
        String date_format = "yyyyMMdd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        String simpleDateStr = null;
        try {
            dateD = format.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateD);
            // 24*60*60*1000 = 86,400,000, which fits in an int, so the product does not overflow
            // before it is widened to long.
            cal.setTimeInMillis(cal.getTimeInMillis() - 24 * 60 * 60 * 1000);
            simpleDateStr = getSimpleDateStr(cal.getTime());
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return simpleDateStr;
    }

    /**
     * Mirror of getYesterday: adds 24 hours and returns null on a failed parse.
     */
    public static String getTomorrow(String date) {
        String date_format = "yyyyMMdd";
        SimpleDateFormat format = getFormat(date_format);
        Date dateD;
        String simpleDateStr = null;
        try {
            dateD = format.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateD);
            cal.setTimeInMillis(cal.getTimeInMillis() + 24 * 60 * 60 * 1000);
            simpleDateStr = getSimpleDateStr(cal.getTime());
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return simpleDateStr;
    }

    /**
     * Takes the snapshot from the view's drawing cache and leaves caching enabled afterwards.
     * Returns null for a null view, a zero height, or any exception (which is logged).
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bmp1 = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            try {
                Bitmap bitmap = view.getDrawingCache();
                int width = view.getWidth();
                int height = view.getHeight();
                if (height > 0) {
                    // Copies a region of the cache bitmap starting at the origin, sized to the
                    // view's current width and height.
                    bmp1 = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                }

            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return bmp1;
    }

    /**
     * Draws the view into a fresh bitmap instead of using the drawing cache. Heights above 4000
     * return null. Heights above 2000 use ARGB_4444 at 2 bytes per pixel instead of 4; for
     * example, 1080x3000 takes about 6.5 MB instead of about 13 MB.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot = null;
        int height = v.getHeight();
        int width = v.getWidth();
        if (width > 0 && height > 0) {
            if (height > 4000) {
                screenshot = null;
            } else {
                if (height > 2000) {
                    screenshot = Bitmap.createBitmap(width, height, Config.ARGB_4444);
                } else {
                    screenshot = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                }
                Canvas c = new Canvas(screenshot);
                // Shifting by the negative scroll offsets places the currently scrolled-to region
                // at the bitmap's origin.
                c.translate(-v.getScrollX(), -v.getScrollY());
                v.draw(c);
            }
        }
        return screenshot;
    }

    /**
     * Renders the whole page picture from capturePicture, not just the visible area. Pages taller
     * than 10000 or with an empty size give null; pages taller than 5000 use ARGB_4444.
     */
    public static Bitmap getWebViewBitmap(WebView webView) {
        Picture pic1 = webView.capturePicture();
        int width = pic1.getWidth();
        int height = pic1.getHeight();
        Bitmap bmp2 = null;
        if (width > 0 && height > 0 && height <= 10000) {
            if (height > 5000) {
                bmp2 = Bitmap.createBitmap(width, height, Config.ARGB_4444);
            } else {
                bmp2 = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bmp2);
            pic1.draw(canvas);
        }
        
        return bmp2;
    }

    /**
     * Stacks the header, the middle and an optional water image vertically on a white canvas whose
     * width comes from the header. When the scaled density isn't 1, the header and water image are
     * zoomed by 1/scale, but the middle is not. Example: header 300 high, middle 1000 and water
     * image 80 gives a canvas 300+1000+80+50 = 1430 high, with the water image drawn at y = 1300.
     */
    public static Bitmap combineImages(Bitmap header, Bitmap middle, Bitmap waterImage) {
        MyApplication.getInstance().getResources();
        float scale = MyApplication.getDisplayMetrics().scaledDensity;
        if (scale != 1.0f) {
            Logger.d(TAG, "SCALE: " + scale);
            header = ImageUtil.zoomBitmap(header, 1/scale, 1/scale);
        }
        int height = header.getHeight() + middle.getHeight();
        Bitmap cs;
        if (waterImage != null) {
            if (scale != 1.0f) {
                waterImage = ImageUtil.zoomBitmap(waterImage, 1/scale, 1/scale);
            }
            // The extra 50 pixels leave a white margin below the water image.
            cs = Bitmap.createBitmap(header.getWidth(), height + waterImage.getHeight() + 50, Config.ARGB_8888);
        } else {
            cs = Bitmap.createBitmap(header.getWidth(), height, Config.ARGB_8888);
        }
        Canvas comboImage = new Canvas(cs);
        comboImage.drawColor(Color.WHITE);
        comboImage.drawBitmap(header, 0, 0, null);
        comboImage.drawBitmap(middle, 0, header.getHeight(), null);
        if (waterImage != null) {
            comboImage.drawBitmap(waterImage, 0, height, null);
        }
        return cs;
    }

    /**
     * A null or empty string returns null without any network access. A malformed string throws
     * MalformedURLException, which is an IOException.
     */
    public static Bitmap getImageByUrls(String url) throws IOException {

        Bitmap imageByURL = null;

        if (url != null && !"".equals(url)) {
            URL myFileUrl = new URL(url);

            imageByURL = getImageByURL(myFileUrl);
        }
        return imageByURL;
    }

    /**
     * Decodes the response body of the connection; BitmapFactory returns null when the data is not
     * an image. Connect and read errors reach the caller. The stream is closed in finally, and a
     * failure to close is only logged.
     */
    public static Bitmap getImageByURL(URL url) throws IOException {
        Bitmap bitmap = null;

        if (url != null && !"".equals(url)) {
            InputStream is = null;
            try {
                URLConnection conn = url.openConnection();
                conn.connect();
                is = conn.getInputStream();

                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "Close InputStream Error!", e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads an input stream from an asset into a bitmap and closes the asset
     * stream.
     * 
     * @param context application context
     * @param address the address to an asset image.
     * @return a bitmap, or null if the context or address is empty.
     */
    public static Bitmap getImageFromAsset(Context context, String address) throws Exception {
        Bitmap bitmap = null;
        // A missing asset makes open throw; the exception reaches the caller because there is only
        // a finally block.
        if (context != null && address != null && !"".equals(address)) {
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open(address);
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "Close InputStream Error!", e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * True only when midnight of the parsed day lies after the current instant, so today itself
     * does not count as future. Unparseable input logs the error and gives false.
     */
    public static boolean isFutureDay(String date) {
        boolean result = false;
        String date_format = "yyyyMMdd";
        SimpleDateFormat format = getFormat(date_format);
        Date today = new Date();
        Date dateD;
        try {
            dateD = format.parse(date);
            if (today.before(dateD)) {
                result = true;
            }
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Looks up activities that can handle an implicit intent carrying only this action, limited to
     * those that accept the default category. Returns true if at least one matches.
     */
    public static boolean isIntentAvailable(final Context context, final String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 保存图片到指定路径 (Save image with specified path/filename.)
     * 
     * @param savepath 保存的路径
     * @param filename 保存的文件名
     * @param source 需要保存的图片
     * @return 图片路径, 失败时返回null
     */
    public static String saveImage(String savepath, String filename, Bitmap source) {
        OutputStream outputStream = null;
        String path = null;
        if (source == null) {
            return path;
        }
        // Create the file.
        try {
            File dir = new File(savepath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path is plain string concatenation, so savepath must already end with a
            // separator.
            path = savepath + filename;
            File file = new File(path);
            outputStream = new FileOutputStream(file);
            if (outputStream != null) {
                // Compress the bitmap as JPEG into the file.
                source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            // Any failure, including a directory that could not be created, resets path to null so
            // the caller can tell the save failed.
            path = null;
        } finally {
            // Closing in finally releases the file even when compress throws; errors on close are
            // ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                } // Do nothing
            }
        }

        return path;

    }
    
    /**
     * ACTION_DIAL opens the dialer with the number filled in but doesn't place the call. Empty
     * numbers do nothing.
     */
    public static void goToPhoneView(Context context, String phone){
        // 打开拨号界面并填入电话号码
        if(!StringKit.isEmpty(phone)){
        	Uri uri = Uri.parse("tel:"+phone);      
        	Intent intent = new Intent(Intent.ACTION_DIAL, uri);   
        	context.startActivity(intent); 
        }
    }
    
    /**
     * Only forwards to goToPhoneView.
     */
    public static void callCinemaService(Context context, final String number) {
        goToPhoneView(context, number);
    }
    
    /**
     * Removes existing commas, parses the text as a double and regroups it; for example, "1,234.5"
     * becomes 1234.5, which HALF_EVEN rounds to "1,234". Non-numeric text throws
     * NumberFormatException.
     */
    public static String formatNumber(String num) {
        num = num.replaceAll(",", "");
        return df.format(Double.parseDouble(num));
    }
    
    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 10 dp
     * at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * Takes the full content height from the first child's measured height rather than the visible
     * height, and draws the inner refreshable view into an ARGB_4444 bitmap as wide as the outer
     * view. The child must already be measured, with a non-zero size.
     */
    public static Bitmap getBitmapByScrollView(PullToRefreshScrollView scrollView) {
        int h = 0;  
        Bitmap bitmap;
        // 获取ScrollView内容实际高度  
        h = scrollView.getRefreshableView().getChildAt(0).getMeasuredHeight();  
        // 创建对应大小的bitmap  
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Config.ARGB_4444); 
        Canvas c = new Canvas(bitmap);
        scrollView.getRefreshableView().draw(c);
        // 转换成image  
        ByteArrayOutputStream stream = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);  
        return bitmap;
    }
    
    /**
     * 判断当前用户是否登录
     * @return
     */
    public static boolean isUserLogin() {
        User user = CacheCenter.getCurrentUser();
        // A user counts as logged in only if all four cached fields are non-empty; for example, a
        // user with a token but no workplace counts as logged out.
        if (user != null && !TextUtils.isEmpty(user.getUserPhone())
                && !TextUtils.isEmpty(user.getUserToken())
                && !TextUtils.isEmpty(user.getUserName())
                && !TextUtils.isEmpty(user.getWorkplace())) {
            return true;
        } else {
            return false;
        }
    }
}
