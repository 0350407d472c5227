package com.mirito.wjdj;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LocalActivityManager (MainActivity's embedded screens) asks this hidden class about each
 * intent, through a package-manager call that Robolectric does not support on SDK 35.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    /**
     * No intent counts as a sandbox activity, so the embedded screens start without the
     * unsupported call.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
