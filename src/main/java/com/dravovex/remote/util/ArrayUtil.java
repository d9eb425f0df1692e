/*
 * Byte array helper that tests for a trailing run of bytes.
 */
package com.dravovex.remote.util;

public class ArrayUtil {

    public static boolean endsWith(byte[] mainArray, byte[] suffix) {
        if (mainArray.length == 0 || suffix.length == 0 || suffix.length > mainArray.length) {
            return false;
        }

        // Compares only the tail: main {1,2,3} with suffix {2,3} checks positions 1 and 2. An
        // empty array on either side never matches.
        for (int i = 0; i < suffix.length; i++) {
            if (mainArray[(mainArray.length - suffix.length + i)] != suffix[i]) {
                return false;
            }
        }
        return true;
    }
}
