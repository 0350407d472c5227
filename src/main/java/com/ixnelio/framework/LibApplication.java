/*
 * Application subclass that keeps one static reference to itself and exposes app-wide helpers.
 * These cover the package version, a device identifier built from telephony IDs, a shared thread
 * pool, network state and display metrics. Version fields are filled by initialize() in onCreate
 * and refilled lazily by their getters; the identifier is built on first request and cached.
 */
package com.ixnelio.framework;

import android.app.Application;
import android.content.Context;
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

public class LibApplication extends Application {

	private static LibApplication instance;
	private final String TAG = getClass().getSimpleName();
	/**
	 * Created as a fixed pool of five threads when the class loads, so getThreadPool normally
	 * returns it.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(5);

	private String udid = null;
	private String appVersion = null;
	private int appVersionCode = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
		// Set only after initialize(), so getInstance() returns null until onCreate has run.
		instance = this;
	}

	public int getAppVersionCode() {
		// Zero doubles as "not loaded", so the package lookup is repeated on each call while the
		// version code stays 0.
		if (appVersionCode == 0) {
			initialize();
		}
		return appVersionCode;
	}

	public String getAppVersion() {
		if (appVersion == null) {
			initialize();
		}
		return appVersion;
	}

	private void initialize() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			if (info != null) {
				appVersion = info.versionName;
				appVersionCode = info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
	}

	public String getUDID() {
		// Built once and cached in udid. An example with a 15-digit IMEI and the 8-character IMSI
		// "46001123" yields "IMEI<imei>-IMSI46001123NNNNNNN".
		if (StringKit.isEmpty(udid)) {
			String IMEI = getIMEI();
			String IMSI = getIMSI();
			// Missing IDs are replaced by fixed 15-character strings so the identifier keeps its
			// shape.
			if (IMEI == null)
				IMEI = "NNNNNNNNNNNNNNN";
			if (IMSI == null)
				IMSI = "460NNNNNNNNNNNN";
			else if (IMSI.length() < 15) {
				// pad the IMSI to 15 characters
				for (int i = IMSI.length(); i < 15; i++)
					IMSI += "N";
			}
			IMEI = "IMEI" + IMEI;
			IMSI = "IMSI" + IMSI;
			udid = IMEI + "-" + IMSI;
		}
		return udid;
	}

	final protected String getIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	final protected String getIMSI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static ExecutorService getThreadPool() {
		// Fallback used only if the pool is null; that pool is then unbounded.
		if (threadPool == null) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}

	public static LibApplication getInstance() {
		return instance;
	}

	public boolean isNetworkAvailable() {
		boolean state = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// An active network that is available but not yet connected still reports false.
			state = networkInfo.isAvailable() && networkInfo.isConnected();
		}
		return state;
	}

	public int getNetworkType() {
		// Stays -1 when there is no active network, so callers can tell that apart from any real
		// network type.
		int type = -1;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			type = networkInfo.getType();
			Logger.d(TAG, "NetType = " + type);
		}
		return type;
	}

	public static DisplayMetrics getDisplayMetrics() {
		// Goes through the static instance, so it only works after onCreate has run.
		return LibApplication.getInstance().getResources().getDisplayMetrics();
	}

}
