/*
 * Wraps the native password and URI encoders. Each call passes the current Unix time in whole
 * seconds as a decimal string. Both methods are synchronized on the class, so concurrent calls run
 * one at a time.
 */
package com.garviDor;

import com.ixnelio.framework.log.Logger;

public class JniEncode {

	private static final String TAG = "LibJniEncode";

	/**
	 * The timestamp is taken here rather than by the caller, so each encoded password carries the
	 * moment of this call.
	 */
	public synchronized static String getEncodePassword(String password, String device_id) {
		long timeInSeconds = System.currentTimeMillis() / 1000;
		return YLEncode.composePassword(password, device_id, String.valueOf(timeInSeconds));
	}

	public synchronized static String getEncodeUrl(String uri, String deviceId, String deviceInfo) {
		long timeInSeconds = System.currentTimeMillis() / 1000;
		Logger.i(TAG, "URI: " + uri);
		Logger.i(TAG, "DEVICE_INFO: "+deviceInfo);
		Logger.i(TAG, "DEVICE_ID: "+deviceId);
		return YLEncode.composeUri(uri, deviceId, deviceInfo, String.valueOf(timeInSeconds));
	}
}
