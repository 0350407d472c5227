/*
 * Stores the chosen theme style id under the key theme; when nothing has been saved, the day style
 * is the default.
 */
package com.mirito.wjdj.util;

import android.content.Context;

import com.ixnelio.framework.kit.PreferenceKit;
import com.mirito.wjdj.R;

/**
 * 日间/夜间主题的保存
 */
public class PreferenceHelper {

	private static final String KEY_THEME = "theme";

	public static int getTheme(Context context) {
		return PreferenceKit.getInt(context, KEY_THEME, R.style.day_style);
	}

	public static void setTheme(Context context, int theme) {
		PreferenceKit.putInt(context, KEY_THEME, theme);
	}
}
