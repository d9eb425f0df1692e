/*
 * Uncaught-exception handler that logs the UserInfoDump snapshot at info level, then hands the
 * thread and the exception to the wrapped handler.
 */
package com.dravovex.remote.support.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KefExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger logger = LoggerFactory.getLogger(KefExceptionHandler.class);
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public KefExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        logger.info(UserInfoDump.INSTANCE.toString());
        // Runs after the log line, so the dump is written before the wrapped handler acts.
        defaultHandler.uncaughtException(t, e);
    }
}
