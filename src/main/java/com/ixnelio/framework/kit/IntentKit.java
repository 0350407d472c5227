/*
 * Builds a 'tel:' URI from the number and starts a phone intent: dial opens the dialer with the
 * number filled in, and call places the call directly.
 */
package com.ixnelio.framework.kit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent应用编辑器
 */
public class IntentKit {
    public static final String TAG = IntentKit.class.getSimpleName();

    /**
     * 在打电话之前会进入拨号结面到的意图，提示用户手动输入电话号码
     *
     * @param phone
     */
    public static void dial(Context context, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    /**
     * 在没有进入拨号结面到的意图就进行电话拨打，这样不安全，建议用打开拨号结面到的方式
     *
     * @param phone
     */
    public static void call(Context context, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_CALL connects without the dialer step and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(intent);
    }

}
