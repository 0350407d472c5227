package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK (a push service that can't be had here): hands out this
 * device's registration id, made once and kept in the app's preferences.
 */
public class JPushInterface {

    private static final String KEY_REGISTRATION_ID = "jpush_registration_id";

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = preferences.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }
}
