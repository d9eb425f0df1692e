/*
 * Logs phase and total durations of speaker onboarding. onStartConfiguring sets both clocks and
 * turns profiling on. onConfigured and onConnected each log the time since the last mark and
 * restart the phase clock. onSpeakerFound logs the last phase and the total, then turns profiling
 * off, so later calls are ignored until the next start.
 */
package com.dravovex.remote.util;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingProfiler {
    private final Logger LOG = LoggerFactory.getLogger(OnboardingProfiler.class);
    private long phaseStartTime;
    private long totalStartTime;
    private boolean profiling;

    public void onSpeakerFound() {
        if (profiling == false) {
            return;
        }

        // System.nanoTime is monotonic, so wall-clock changes during onboarding do not skew these
        // durations.
        long endTime = System.nanoTime() - phaseStartTime;
        LOG.info("Speaker found. Takes [{} ms]", TimeUnit.NANOSECONDS.toMillis(endTime));

        long totalTime = System.nanoTime() - totalStartTime;
        LOG.info("All configuring phases have done in [{} ms]", TimeUnit.NANOSECONDS.toMillis(totalTime));

        profiling = false;
    }

    public void onStartConfiguring() {
        LOG.info("Start speaker configuring...");
        phaseStartTime = totalStartTime = System.nanoTime();
        profiling = true;
    }

    public void onConfigured() {
        if (profiling == false) {
            return;
        }

        long endTime = System.nanoTime() - phaseStartTime;
        LOG.info("Configured. Takes [{} ms]", TimeUnit.NANOSECONDS.toMillis(endTime));
        LOG.info("Start connecting to home WiFi...");
        phaseStartTime = System.nanoTime();
    }

    public void onConnected() {
        if (profiling == false) {
            return;
        }

        long endTime = System.nanoTime() - phaseStartTime;
        LOG.info("Connected. Takes [{} ms]", TimeUnit.NANOSECONDS.toMillis(endTime));
        LOG.info("Start searching speaker...");
        phaseStartTime = System.nanoTime();
    }
}
