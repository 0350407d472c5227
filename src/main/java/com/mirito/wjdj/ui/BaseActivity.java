/*
 * Base page that applies the saved day/night theme before the activity is created and keeps the
 * theme id for later reads.
 */
package com.mirito.wjdj.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mirito.wjdj.util.PreferenceHelper;

import java.io.IOException;

/**
 * 按保存的日间/夜间主题显示的页面
 */
public abstract class BaseActivity extends FragmentActivity {

	protected int mTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTheme = PreferenceHelper.getTheme(this);
		// setTheme has to run before super.onCreate so that the window is built with the saved
		// theme.
		setTheme(mTheme);
		super.onCreate(savedInstanceState);
	}

	/** 新闻正文的HTML模板 */
	protected abstract String getTemplate() throws IOException;

	public int getThemeBack() {
		return mTheme;
	}
}
