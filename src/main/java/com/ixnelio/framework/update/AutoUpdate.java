/*
 * Checks a remote version descriptor and offers an update when it is newer than the installed
 * build. The constructor reads the installed versionCode and versionName from the package manager.
 * check then starts a VersionCheck task, but only while a network is connected; the task downloads
 * and parses JSON off the main thread and, back on the main thread, compares the remote
 * versioncode with the local one. A newer value opens showUpdateDialog, which opens the given url
 * or a market link; otherwise a toast appears only when showNewestToast was set.
 */
package com.ixnelio.framework.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.net.HttpKit;
import com.ixnelio.framework.view.MyToast;

import java.io.Serializable;

import org.json.JSONObject;

public class AutoUpdate {
    private final String TAG = getClass().getSimpleName();
    public Context context = null;
    public int versionCode = 0;
    public String versionName = "";

    private static final String URL_FEEDBACK_MARKET = "market://details?id=";

    private boolean showNewestToast = false; // 是否在已经是最新版本时显示提示面板

    /**
     * context must be assigned before getCurrentVersion runs, since that call reaches the package
     * manager through it.
     */
    public AutoUpdate(Context mContext, boolean showToast) {
        this.context = mContext;
        getCurrentVersion();
        showNewestToast = showToast;
    }

    /**
     * With no connected network nothing happens, not even the already-newest toast; the url goes
     * to the task's constructor, and execute gets no parameters.
     */
    public void check(String url) {
        if (isNetworkAvailable(context)) {
            new VersionCheck(url).execute();
        }
    }

    /**
     * Any exception while reading the connectivity service is caught and reported as no network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                isAvailable = true;
            }
        } catch (Exception e) {
        }
        return isAvailable;
    }

    public void showUpdateDialog(final VersionBean bean) {
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否现在更新?")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String url = bean.url;
                            if (StringKit.isEmpty(url)) {
                                url = URL_FEEDBACK_MARKET + context.getPackageName();
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            MyToast.show(context, "无法打开更新地址");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Holds the three strings read from the JSON keys versioncode, desc and url.
     */
    static class VersionBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String versioncode;
        public String desc;
        public String url;
    }

    public void getCurrentVersion() {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            Logger.d(TAG, "versionCode : " + versionCode);
            Logger.d(TAG, "versionName : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    class VersionCheck extends AsyncTask<String, String, VersionBean> {
        private String url;

        public VersionCheck(String url) {
            this.url = url;
        }

        @Override
        protected VersionBean doInBackground(String... params) {
            // Stays null when the response is null or the download throws; if JSON parsing throws
            // after the bean is created, the bean is returned with only the fields assigned before
            // the failure.
            VersionBean bean = null;
            try {
                String newest_version = HttpKit.getStringResponse(url);
                if (newest_version != null) {
                    newest_version = newest_version.trim();
                    bean = new VersionBean();
                    JSONObject json = new JSONObject(newest_version);
                    bean.versioncode = json.getString("versioncode");
                    bean.desc = json.getString("desc");
                    bean.url = json.getString("url");
                }
            } catch (Exception e) {
            }
            return bean;
        }

        @Override
        protected void onPostExecute(VersionBean result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Both sides are compared as floats: remote "12" against local 11 gives 12.0 >
                    // 11.0 and opens the dialog, while "11" or a missing versioncode leads to the
                    // optional toast; a non-numeric string throws and is logged below.
                    if (result.versioncode != null && Float.valueOf(result.versioncode) > Float.valueOf(versionCode)) {
                        Logger.i(TAG, "Newest Version: " + result + ", Local Version: " + versionName);
                        showUpdateDialog(result);
                    } else if (showNewestToast) {
                        MyToast.show(context, "当前已是最新版本");
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
    }

}
