/*
 * Shows a web page in a WebView with back, forward, refresh and a last button that either closes
 * the screen or shares the page. The address comes from the EXTRA_URL extra, or the intent's data
 * string when that extra is empty; a Mode extra picks close or share. The WebViewClient keeps
 * navigation inside the view, shows the progress bar while a page loads, and updates the back and
 * forward buttons from history after each page. Play Store links go to an external app. Lifecycle
 * calls are forwarded to the WebView.
 */
package com.ixnelio.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.ixnelio.framework.R;
import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

import java.io.Serializable;

/**
 * 浏览器 intent.putExtra(WebBrowserActivity.EXTRA_URL, "http://www.baidu.com");
 * intent.putExtra(WebBrowserActivity.EXTRA_MODE, WebBrowserActivity.Mode.MODE_CLOSE);
 * startActivity(intent);
 */
public class WebBrowserActivity extends Activity {

    public static final String TAG = WebBrowserActivity.class.getSimpleName();

    /**
     * 访问地址
     */
    public static final String EXTRA_URL = "url";

    public static final String EXTRA_MODE = "mode";
    public static final String ERROR_PAGE = "file:///android_asset/lib_webview_error.html";

    /**
     * Serializable so it can travel as an intent extra; MODE_SHARE turns the last button into one
     * that opens the current page in another app.
     */
    public enum Mode implements Serializable {
        /**
         * 关闭模式
         */
        MODE_CLOSE,
        /**
         * 分享模式
         */
        MODE_SHARE;
    }

    /**
     * Stays MODE_CLOSE when the intent carries no mode extra.
     */
    private Mode currenttMode = Mode.MODE_CLOSE;

    /**
     * 访问URL
     */
    private String mUrl = null;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    private ImageButton mIbBack, mIbForward, mIbRefresh, mIbClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_web_browser_activity);
        // initValue must run before initViews, which picks the last button's icon from the mode.
        // The URL loads only after the WebView has been found.
        initValue();
        initViews();
        Logger.d(TAG, "URL: " + mUrl);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    private void initValue() {
        try {
            mUrl = getIntent().getStringExtra(EXTRA_URL);
            if (StringKit.isEmpty(mUrl)) {
                // Falls back to the intent's data URI, so a launch that carries the address as
                // data also works.
                mUrl = getIntent().getDataString();
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        try {
            Serializable obj = getIntent().getSerializableExtra(EXTRA_MODE);
            if (obj != null) {
                // An extra of some other Serializable type throws ClassCastException here; it is
                // logged and the default mode stays.
                currenttMode = (Mode) obj;
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when no earlier page
        // remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();// 后退历史记录中没有了页面就直接退出
        }
    }

    private void initViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.webbrowser_proress);

        mWebView = (WebView) findViewById(R.id.webbrowser_webview);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and feeds the bar directly.
                mProgressBar.setProgress(newProgress);
            }

        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled while file-system access from the WebView is turned off.
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);

        mIbBack = (ImageButton) findViewById(R.id.webbrowser_back);
        // Back and forward start disabled and are set again from history in onPageFinished.
        mIbBack.setEnabled(false);
        mIbForward = (ImageButton) findViewById(R.id.webbrowser_forward);
        mIbForward.setEnabled(false);
        mIbRefresh = (ImageButton) findViewById(R.id.webbrowser_refresh);
        mIbClose = (ImageButton) findViewById(R.id.webbrowser_close);

        if (currenttMode == Mode.MODE_SHARE) {
            mIbClose.setImageResource(R.drawable.lib_web_btn_share_bg);
        } else {
            mIbClose.setImageResource(R.drawable.lib_web_btn_quit_bg);
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView instead of an outside browser; returning true
            // marks the URL as handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);

            // Any URL containing play.google.com is handed to an external ACTION_VIEW handler, and
            // the in-app load is stopped.
            if (url.contains("play.google.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                view.stopLoading();
            }

        }

        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);

            // The buttons mirror history after each finished page: after following one link, back
            // becomes enabled and forward stays disabled.
            if (view.canGoBack()) {
                mIbBack.setEnabled(true);
            } else {
                mIbBack.setEnabled(false);
            }

            if (view.canGoForward()) {
                mIbForward.setEnabled(true);
            } else {
                mIbForward.setEnabled(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**
     * Dispatches by view id across the four toolbar buttons. In share mode the last button opens
     * the current URL with ACTION_VIEW and logs any failure, such as no app to handle it; in close
     * mode it finishes the activity.
     */
    public void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.webbrowser_back) {
            mWebView.goBack();
        } else if (id == R.id.webbrowser_forward) {
            mWebView.goForward();
        } else if (id == R.id.webbrowser_refresh) {
            mWebView.reload();
        } else if (id == R.id.webbrowser_close) {
            if (currenttMode == Mode.MODE_SHARE) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl())));
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebView != null) {
                // Pausing the WebView along with the activity suspends its work; onResume below
                // restarts it.
                mWebView.onPause();
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mWebView != null) {
                mWebView.onResume();
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                // Releases the WebView's resources when the activity ends, so the view must not be
                // used after this.
                mWebView.destroy();
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

}
