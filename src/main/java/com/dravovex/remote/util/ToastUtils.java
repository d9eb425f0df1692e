/*
 * Uses the application's static context, so no activity is needed. Toast needs a Looper thread, so
 * call this from the main thread.
 */
package com.dravovex.remote.util;

import android.widget.Toast;

import com.dravovex.remote.KefRemoteApplication;

/**
 * Shows short toasts from anywhere, with the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(int stringResId) {
        Toast.makeText(KefRemoteApplication.getAppContext(), stringResId, Toast.LENGTH_SHORT).show();
    }
}
