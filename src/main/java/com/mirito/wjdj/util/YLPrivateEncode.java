/*
 * Builds request URLs by putting one of three base addresses in front of the string returned by
 * JniEncode.getEncodeUrl. That call receives the raw URL, the device id, and a device-info string
 * with the OS release, the app version and the last stored location. Every public method delegates
 * to getEncodeUrlCommon and differs only in the base address it passes.
 */
package com.mirito.wjdj.util;

import android.content.Context;
import android.os.Build;

import com.ixnelio.framework.kit.PreferenceKit;
import com.ixnelio.framework.log.Logger;
import com.garviDor.JniEncode;
import com.mirito.wjdj.MyApplication;

public class YLPrivateEncode {
    /**
     * The choice among these base addresses is the only difference between the public encode
     * methods.
     */
    public static final String SERVER_BASE_URL = "http://api.server.example:18002/";
    public static final String SERVER_BASE_URL_COMMON = "http://api.server.example:18999/";
    public static final String SERVER_URL_RELAY = "http://api.server.example:18502/";
    
    /**
     * 调用天气需要的接口
     */
    public static String encode_for_weather(String url) {
        return getEncodeUrlCommon(url, SERVER_BASE_URL_COMMON);
    }
    
    /**
     * 调用广告需要的接口
     */
    public static String encode_for_ad(String url) {
        return getEncodeUrlCommon(url, SERVER_BASE_URL_COMMON);
    }
    
    /**
     * 调用自建服务器需要的接口
     */
    public static synchronized String encode(String url){
        return getEncodeUrlCommon(url, SERVER_BASE_URL);
    }
    
    /**
     * 调用中转服务器需要的接口
     */
    public static synchronized String encode_for_relay(String url){
        return getEncodeUrlCommon(url, SERVER_URL_RELAY);
    }

    /**
     * Synchronized on the class, so calls through encode, encode_for_relay and this method run one
     * at a time. encode_for_weather and encode_for_ad are not synchronized themselves but still
     * enter this method.
     */
    private static synchronized String getEncodeUrlCommon(String url, String BaseUrl) {
        Logger.i("JniEncode", "URL: " + url);
        Context mContext = MyApplication.getInstance();

        // A missing preference falls back to "0", which becomes 0 in the device info.
        String lats = PreferenceKit.getString(mContext,"loc_latitude", "0");
        String lons = PreferenceKit.getString(mContext,"loc_longitude", "0");

        Logger.i("JniEncode", String.format("Lat: %s, Lon: %s", lats, lons));
        
        // Converts decimal degrees to whole microdegrees by truncation; for example, "1.5" becomes
        // 1500000. A stored value that isn't numeric makes parseDouble throw
        // NumberFormatException.
        int lat = (int) (Double.parseDouble(lats) * 1E6);
        int lon = (int) (Double.parseDouble(lons) * 1E6);
        String DEVICE_INFO = String.format("Model: Android; Software Version: %s; Client Version: garviDor%s; Lat: %d; Lon: %d",
                 Build.VERSION.RELEASE,
                 MyApplication.getInstance().getAppVersion(), lat, lon);
         String DEVICE_ID = MyApplication.getInstance().getUDID();
         
         Logger.i("JniEncode", "DEVICE_INFO: " + DEVICE_INFO);
         Logger.i("JniEncode", "DEVICE_ID: " + DEVICE_ID);
         String encode_url = BaseUrl + JniEncode.getEncodeUrl(url, DEVICE_ID, DEVICE_INFO);
         Logger.i("JniEncode", "ENCODE URL: " + encode_url);
         return encode_url;
    }
}
