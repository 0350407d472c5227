/*
 * Shows the about.html page bundled in the app's assets, in the layout's WebView, as the screen is
 * created.
 */
package com.mirito.wjdj.ui.rightmenu;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.mirito.wjdj.R;

/**
 * 关于: 显示assets中的about.html
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		WebView webView = (WebView) findViewById(R.id.about_us_web);
		webView.loadUrl("file:///android_asset/about.html");
	}
}
