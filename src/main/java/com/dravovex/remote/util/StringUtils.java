/*
 * Wraps FirmwareUtils.parseVersionCode so callers get a yes or no answer.
 */
package com.dravovex.remote.util;

import com.dravovex.remote.firmware.FirmwareUtils;

/**
 * String checks on values read from the speaker.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A firmware version reply is supported when a version code can be read from it.
     */
    public static boolean isVersionSupported(String version) {
        // Any code of zero or below counts as unsupported, however the parser arrives at it.
        return FirmwareUtils.parseVersionCode(version) > 0;
    }
}
