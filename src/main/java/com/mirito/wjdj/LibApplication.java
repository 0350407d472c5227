/*
 * Application subclass that holds process-wide state. It keeps the last created instance, the
 * lazily read version name and code, a device id built from the IMEI and IMSI, and a shared thread
 * pool. It also offers network-status and display helpers. getInstance returns null until onCreate
 * has run, and the static getDisplayMetrics depends on it.
 */
package com.mirito.wjdj;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建Application，用作静态工作线程
 */
public class LibApplication extends Application {
	// 自定义线程池
	private static ExecutorService threadPool = Executors.newFixedThreadPool(5);
	 private final String TAG = getClass().getSimpleName();
	/**
	 * Assigned in onCreate; null before the framework creates the application.
	 */
	private static LibApplication instance;
	 
	private String udid = null;
	
	private String appVersion = null;
	
	/**
	 * A value of 0 means "not read yet", so getAppVersionCode queries PackageManager again for as
	 * long as it stays 0.
	 */
	private int appVersionCode = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
		// The version fields are filled before the instance is published.
		instance = this;
	}
	 
	
	public int getAppVersionCode(){
		// If onCreate's read failed, or the real version code is 0, every call repeats the
		// PackageManager lookup.
		if(appVersionCode == 0){
			initialize();
		}
		return appVersionCode;
	}

	public String getAppVersion(){
		if(appVersion==null){
			initialize();
		}
		return appVersion;
	}

	/**
	 *	安卓APP基本信息设置
	 */
	private void initialize(){
		try {
			PackageManager manager = getPackageManager();
			// GET_ACTIVITIES also asks for the activity list; only versionName and versionCode are
			// used.
			PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			if(info != null){
				appVersion = info.versionName;
				appVersionCode = info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the fields keep null or 0, so the lazy getters try again later.
			Logger.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * 获取应用唯一识别码
	 * @return Application Unique ID, IMEI-IMSI.
	 */
	public String getUDID(){
		// The id is built once and cached; null or empty triggers a rebuild.
		if(StringKit.isEmpty(udid)) { //String "" or NULL
			String IMEI = getIMEI() ;
			String IMSI = getIMSI() ;
			// A missing IMEI is replaced by fixed 15-character filler, so the id always has both
			// parts.
			if (IMEI == null) {
				IMEI = "NNNNNNNNNNNNNNN" ;
			}
			// A short IMSI is padded with 'N' to 15 characters; for example "12345" (length 5)
			// gets 10 N's and becomes "12345NNNNNNNNNN". A longer IMSI is left unchanged.
			if (IMSI == null) {
				IMSI = "460NNNNNNNNNNNN" ;
			} else if (IMSI.length() < 15) {
				// 补足15位
				int padding = 15 - IMSI.length() ;
				for (int i = 0 ; i < padding ; i++) {
					IMSI = IMSI + "N" ;
				}
			}
			IMEI = "IMEI" + IMEI ;
			IMSI = "IMSI" + IMSI ;
			// The result has the form "IMEI<imei>-IMSI<imsi>".
			udid = IMEI + "-" + IMSI ;
		}
		return udid;
	}
	
	/**
	 * 得到唯一标识
	 * @return String IMEI
	 */
	protected final String getIMEI(){
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId may return null when unavailable; getUDID substitutes filler.
		return tm.getDeviceId(); 
	}
	
	/**
	 * 得到唯一标识
	 * @return String IMSI
	 */
	protected final String getIMSI(){
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId(); 
	}
	
	/**
	 * 获取全局线程池
	 * @return 全局线程池
	 */
	public static ExecutorService getThreadPool(){
		if(threadPool == null){
			threadPool = Executors.newCachedThreadPool();
		}
		// Callers share the fixed pool of five threads created when the class loads.
		return threadPool;
	}
	
	/**
	 * 获取LibApplication实例
	 * @return LibApplication
	 */
	public static LibApplication getInstance(){
		return instance;
	}
	
	//网络是否可用
	public boolean isNetworkAvailable() {
        // Stays false when there is no active network, or when it is not both available and
        // connected.
        boolean state = false;
        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();  
        if (networkInfo != null) //有可能获取不到网络类型
        {  
        	if (networkInfo.isAvailable() && networkInfo.isConnected()) {
        		state = true;
			}else {
				state = false;
			}
        }
        return state;
    }
	
	//当前网络类型
	public int getNetworkType() {
        // -1 when no active network exists; otherwise a ConnectivityManager type constant such as
        // TYPE_WIFI.
        int type = -1;
        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();  
        if (networkInfo != null) //有可能获取不到网络类型
        {  
        	type = networkInfo.getType();
        	Logger.d(TAG, "NetType = "+type);
        }
        return type;
    }
	/**
	 * 获取应用内显示参数
	 * 
	 * @return current appDisplay Metrics
	 */
	public static DisplayMetrics getDisplayMetrics() {
		// Throws NullPointerException if called before onCreate has set the instance.
		return getInstance().getResources().getDisplayMetrics();
	}
	
	public String getApplicationName() {
	      final PackageManager pm = getApplicationContext().getPackageManager();
	      ApplicationInfo ai;
	      try {
	        ai = pm.getApplicationInfo(this.getPackageName(), 0);
	      } catch (final PackageManager.NameNotFoundException e) {
	        ai = null;
	      }
	      return (String) pm.getApplicationLabel(ai);
	  }
}
