/*
 * Shows a short toast, either from text or from a string resource that is first resolved through
 * the given context.
 */
package com.ixnelio.framework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class MyToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
