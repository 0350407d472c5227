/*
 * Loading dialog with its own style and layout. When the given context is a child page, the dialog
 * is created on that page's parent activity.
 */
package com.mirito.wjdj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.mirito.wjdj.R;

/**
 * 加载中的提示框
 */
public class LoadProcessDialog extends Dialog {

	public LoadProcessDialog(Context context) {
		super(windowOwner(context), R.style.MyDialogStyle);
		setContentView(R.layout.dialog_loading);
	}

	/** 内嵌在主界面中的页面没有自己的窗口, 提示框显示在主界面上 */
	private static Context windowOwner(Context context) {
		// Only an activity that has a parent is swapped; plain activities and other contexts are
		// used as given.
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			return ((Activity) context).getParent();
		}
		return context;
	}
}
