/*
 * Main screen that applies the saved theme, hosts child pages through the local activity manager,
 * and can restart itself.
 */
package com.mirito.wjdj.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirito.wjdj.util.PreferenceHelper;

/**
 * 在内容区内嵌各栏目页面的主界面
 */
@SuppressWarnings("deprecation")
public class BaseActivityGroup extends ActivityGroup {

	protected int mTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTheme = PreferenceHelper.getTheme(this);
		setTheme(mTheme);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 启动(或回到)以id标识的内嵌页面, 返回其视图
	 */
	protected View switchActivity(String id, Intent intent) {
		return getLocalActivityManager().startActivity(id, intent).getDecorView();
	}

	/**
	 * 以当前主题和登录状态重新打开主界面
	 */
	protected void reload() {
		// Finishing and then starting the same class rebuilds the screen, so onCreate reads the
		// theme preference again.
		finish();
		startActivity(new Intent(this, getClass()));
	}
}
