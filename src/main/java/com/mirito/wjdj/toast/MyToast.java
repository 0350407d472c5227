/*
 * Adds toast overloads without a Context, shown through the application instance; the versions
 * that take a Context are inherited from the framework MyToast.
 */
package com.mirito.wjdj.toast;

import com.mirito.wjdj.MyApplication;

/**
 * 短时提示; 不带Context时在应用上显示
 */
public class MyToast extends com.ixnelio.framework.view.MyToast {

	public static void show(String text) {
		show(MyApplication.getInstance(), text);
	}

	public static void show(int resId) {
		show(MyApplication.getInstance(), resId);
	}
}
