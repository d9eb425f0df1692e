package com.dravovex.remote.application;

import android.app.Application;
import android.util.Log;

import com.dravovex.remote.support.logging.KefExceptionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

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
        initLogging(application);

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

    /**
     * The logging backend reads assets/logback.xml with DATA_DIR set to this app's files folder, so
     * the log is written to files/logs/logs.log, the file FeedbackCreator zips for support.
     */
    private static void initLogging(Application application) {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        context.reset();
        context.putProperty("DATA_DIR", application.getFilesDir().getAbsolutePath());
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        try (InputStream config = application.getAssets().open("logback.xml")) {
            configurator.doConfigure(config);
        } catch (IOException | JoranException e) {
            Log.e("DebuggingTools", "The logging set-up failed", e);
        }
    }
}
