/*
 * Starts or stops PushService. A start happens only when the "settings_push" preference is on, and
 * a missing value counts as on. Any exception from either call is logged and swallowed.
 */
package com.mirito.wjdj.push;

import android.content.Context;
import android.content.Intent;

import com.ixnelio.framework.kit.PreferenceKit;
import com.ixnelio.framework.log.Logger;

public class PushServiceManager {

	private static final String TAG = PushServiceManager.class.getSimpleName();
	
	public static void startPushService(Context context) {
		try {
			boolean auto_runflag = PreferenceKit.getBoolean(context, "settings_push", true);
			Logger.d("BootReceiver", "PushService switch: " + auto_runflag);
			if (auto_runflag) {
				Logger.d(TAG, "--------startPushService-------");
				// Writes the value back so the default of true is persisted on first start.
				PreferenceKit.putBoolean(context, "settings_push", true);
				Intent newIntent = new Intent(context, PushService.class);
				context.startService(newIntent);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(),e);
		}
	}

	public static void stopPushService(Context context) {
		try {
			Logger.d(TAG, "--------stopPushService-------");
			Intent newIntent = new Intent(context, PushService.class);
			context.stopService(newIntent);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(),e);
		}
	}
}
