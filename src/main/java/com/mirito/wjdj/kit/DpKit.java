/*
 * Converts dp to px by passing the call straight to Utils.dip2px.
 */
package com.mirito.wjdj.kit;

import android.content.Context;

import com.mirito.wjdj.util.Utils;

/**
 * dp与px换算
 */
public class DpKit {

	public static int dip2px(Context context, float dpValue) {
		return Utils.dip2px(context, dpValue);
	}
}
