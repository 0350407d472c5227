/*
 * Builds server addresses from one root, SERVER, which the "wjdj.server" system property can
 * override. getApi, getWebAddr and getImageAddr prefix relative paths with it and return an empty
 * string for empty input.
 */
package com.mirito.wjdj.net;

import android.text.TextUtils;

/**
 * 客户端访问服务器端的url。
 */
public class URLCenter {

    // 服务器IP或根域名.
    public static final String SERVER  = System.getProperty("wjdj.server", "https://server.example");
    public static final String URL_API = SERVER+"/api/v1/";

    public static final String URL_LATEST_VERSION = SERVER + "/latest.json";

    public static String getImageAddr(final String uri) {
        String url = "";
        // null, empty and the text "null" in any case give "". Absolute http or https addresses
        // pass unchanged, and "/img/a.png" becomes SERVER + "/img/a.png".
        if (!TextUtils.isEmpty(uri) && !"null".equalsIgnoreCase(uri)) {
            final String lowedUrl = uri.toLowerCase();
            if (lowedUrl.startsWith("http://") || lowedUrl.startsWith("https://")) {
                url = uri;
            } else {
                url = String.format("%s%s", SERVER, uri);
            }
        }
        return url;
    }

    /** 获取网页Web地址 */
    public static String getWebAddr(final String url) {
        return TextUtils.isEmpty(url) ? "" : String.format("%s/app%s", SERVER, url);
    }

    /** 获取API地址 */
    public static String getApi(final String url) {
        String api = "";
        if (!TextUtils.isEmpty(url)) {
            // "/news/banners" gives SERVER + "/api/v1/news/banners", so the path needs its own
            // leading slash.
            api = String.format("%s/api/v1%s", SERVER, url);
        }
        return api;
    }

    /** 发生错误时候显示一个HTML出错页面 */
    public static String getError() {
        return "file:///android_asset/404.html";
    }

    public static final String URL_GUIDE = "https://server.example/services";
    public static final String HOST_POLICY ="http://policy.example";
}
