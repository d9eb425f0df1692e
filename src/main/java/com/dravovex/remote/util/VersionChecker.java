/*
 * Both checks compare Build.VERSION.SDK_INT with Build.VERSION_CODES constants, so their answers
 * do not change while the process runs.
 */
package com.dravovex.remote.util;

import android.os.Build;

/**
 * Platform version checks for code paths that differ between Android releases.
 */
public class VersionChecker {

    /**
     * Android 6.0 (API 23) brought runtime permissions.
     */
    public static boolean isAtLeastApi23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True from Android 10 (API 29) on.
     */
    public static boolean isAboveApi28() {
        // Strictly greater than P, which is API 28, so this is the same as at least API 29.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
