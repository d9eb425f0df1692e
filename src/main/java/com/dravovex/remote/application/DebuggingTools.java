package com.dravovex.remote.application;

import android.app.Application;

import com.dravovex.remote.support.logging.KefExceptionHandler;

import java.util.logging.LogManager;

/**
 * Sets up logging, default crash reporting settings and the uncaught exception handler.
 */
public class DebuggingTools {

    /**
     * Resetting the LogManager removes every java.util.logging handler before the crash handler is
     * installed.
     */
    public static void initDebugging(Application application) {
        LogManager.getLogManager().reset();

        // The defaults are written only once, on the first launch; after that the flag stays true,
        // so choices the user changed later are not overwritten.
        if (!Preferences.isCrashlyticsDialogWasShown()) {
            // Init by default states for crashlytics and logging
            Preferences.setCrashlyticsEnabled(true);
            Preferences.setDetailedLoggingEnabled(application, true);
            Preferences.setCrashlyticsDialogWasShown(true);
        }
        // The previous default handler is captured and passed in, so KefExceptionHandler receives
        // the handler that was active before it.
        Thread.UncaughtExceptionHandler systemDefaultExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new KefExceptionHandler(systemDefaultExceptionHandler));
    }
}
