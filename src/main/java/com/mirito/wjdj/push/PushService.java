/*
 * A sticky background service that polls the server for one push news item and posts it as a
 * notification. Each start arms a one-shot wake-up alarm three minutes ahead that restarts this
 * same service, so polling repeats until onDestroy cancels the matching PendingIntent. A fetch is
 * skipped when the last one recorded in default shared preferences is under MIN_UPDATE_TIME old or
 * the network is down. Otherwise the timestamp is saved and the fetch runs on the application
 * thread pool. A tap on the resulting notification opens the main screen with the news detail on
 * top.
 */
package com.mirito.wjdj.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mirito.wjdj.MyApplication;
import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.PushMessage;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.MainActivity;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

    private static final String TAG = "PushService";

    /**
     * Static so onDestroy can reach the manager obtained in checkPush; it stays null until the
     * service has started once.
     */
    private static AlarmManager alarm = null;

    public static final String PREFERENCE_MAX_PUSHID_LIST = "max_push_id_list";
    public static final String PREFERENCE_MAX_PUSHID = "max_push_id";
    public static final String PREFERENCE_LAST_REFRESH_TIME = "last_refresh_time";

    /**
     * Five minutes in milliseconds. With a three-minute alarm, a wake-up at 3 min after a fetch is
     * skipped (180000 < 300000), and the next one at 6 min passes.
     */
    private static final long MIN_UPDATE_TIME = 300 * 1000;
    private static final int MAX_SAVE_ID_SUM = 10;

    private NotificationManager mManager;
	private Notification mNotification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkPush();
        // Asks the system to recreate the service after it is killed, which calls onStartCommand
        // again and re-arms the alarm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarm != null) {
            Intent intent = new Intent(this, PushService.class);
            // Same target, request code 0 and flags as in checkPush, so this PendingIntent matches
            // the scheduled one and cancel removes it.
            PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
            alarm.cancel(pintent);
        }
    }

    private void checkPush() {
        long now = System.currentTimeMillis();
        // Three minutes, i.e. 180000 ms, between wake-ups.
        long unit = 3 * 60000;
        Intent intent = new Intent(this, PushService.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Armed before the throttle and network checks, so the polling cycle continues even when
        // this run fetches nothing. Setting it again with an equal PendingIntent replaces the
        // earlier alarm.
        alarm.set(AlarmManager.RTC_WAKEUP, now + unit, pintent);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        long lasttime = preference.getLong(PREFERENCE_LAST_REFRESH_TIME, 0);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: last fetch at t=0 and now at t=200000 ms gives 200000 < 300000, so this run
        // returns without a request.
        if ((currentTime - lasttime) < MIN_UPDATE_TIME) {
            Logger.d(TAG, "Out of limit for request push service.");
            return;
        }
        if (!MyApplication.getInstance().isNetworkAvailable()) {
            return;
        }
        Log.e(TAG, "PushTask");
        // Stored before the fetch, so a failed request still counts against the five-minute limit.
        preference.edit().putLong(PREFERENCE_LAST_REFRESH_TIME, currentTime).commit();
        // The network call runs off the main thread.
        MyApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                excuteSinglePush();
            }
        });
    }

    public void showAlarm(PushMessage message) {
    	if (message != null) {
    		String alert = message.getAlert();
    		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
    			.setSmallIcon(R.drawable.ic_launcher)
    			.setContentTitle(getString(R.string.app_name))
                .setContentText(alert)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);
    		// The news id must parse as an int; a non-numeric id throws and is caught in
    		// excuteSinglePush. It serves as both request code and notification id, so a repeated
    		// id replaces its earlier notification.
    		int index = Integer.parseInt(message.getId());
            // FLAG_CANCEL_CURRENT replaces any pending intent under this request code, so the
            // newsId extra is the current one.
            PendingIntent pi = PendingIntent.getActivities(this, index, makeIntentStack(this,message.getId()), PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pi);

            mNotification = builder.build();
        	// Set on the built Notification directly, after the builder's small icon.
        	mNotification.icon = R.drawable.notice24;
        	mNotification.tickerText = alert;
    		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		manager.notify(index, mNotification);
    	}
    }

    Intent[] makeIntentStack(Context context,String id) {
        Intent[] intents = new Intent[2];
        // Clears the task and roots it at MainActivity, with NewsDetailActivity stacked on top, so
        // Back from the detail leads to the main screen.
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
        intents[1] = new Intent(context, NewsDetailActivity.class);
        intents[1].putExtra("newsId", id);
        return intents;
    }
    
    public void excuteSinglePush() {
		try {
			// Created outside the inner try so a JSONException still leaves a message, with
			// whatever fields were set before the failure, for the id check.
			PushMessage message = new PushMessage();
		    try {
			String result = ServiceCenter.getPushNews();
			JSONObject jsonObject = new JSONObject(result);
			jsonObject.optString("code");
			String newsId = jsonObject.optString("news_id");
			String alert = jsonObject.optString("content");
			String path = jsonObject.optString("videolink");
			message.setId(newsId);
            message.setAlert(alert);
            message.setPath(path);
		    } catch (JSONException e) {
	    	Logger.d(TAG, e.toString());
		    }
	        // An id of "-1" means there is no news to show.
	        if (message == null || "-1".equals(message.getId())){
	    		return;
	    	}
	        showAlarm(message);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(),e);
		}
	}
}
