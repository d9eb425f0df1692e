/*
 * Static formatting only; the private constructor blocks instances.
 */
package com.dravovex.remote.util;

import java.util.Locale;

/**
 * Formats track durations for display: m:ss below an hour, h:mm:ss from an hour on.
 */
public final class TrackTimeUtils {

    private TrackTimeUtils() {
    }

    public static String formatTrackTime(long durationMs) {
        // Negative durations show as 0:00, and milliseconds are cut off, not rounded. Example:
        // 3,725,999 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as 1:02:05.
        final long totalSeconds = Math.max(durationMs, 0) / 1000;
        final long hours = totalSeconds / 3600;
        final long minutes = totalSeconds / 60 % 60;
        final long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Minutes are under 60 here, e.g. 59,000 ms gives 0:59.
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
