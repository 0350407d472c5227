/*
 * Builds the cache folder paths under external storage; the image folder is the root folder
 * followed by images/.
 */
package com.ixnelio.framework;

import android.os.Environment;

/**
 * 缓存目录设置
 */
public class Config {

    public static String getCacheRootFolder() {
        return Environment.getExternalStorageDirectory().getPath() + "/ixnelio/cache/";
    }

    public static String getCacheImagePath() {
        return getCacheRootFolder() + "images/";
    }
}
