/*
 * Sets system properties, runs only StartRun.start through JUnitCore, and turns the run's result
 * into the process exit code.
 */
package com.dravovex.remote;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * The start command's entry (start.sh): runs the app under Robolectric from its launcher (StartRun).
 * With --onboarded it starts as after the first onboarding, so the launcher opens the main screen.
 */
public class StartMain {

    public static void main(String[] args) {
        // Set before the run, so it is already in place when Robolectric starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        for (String arg : args) {
            // The flag counts in any position; every other argument is ignored.
            if ("--onboarded".equals(arg)) {
                System.setProperty("start.onboarded", "true");
            }
        }
        Result result = new JUnitCore().run(Request.method(StartRun.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits with 0 only when the run passed and with 1 otherwise, after each failure's trace
        // has gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
