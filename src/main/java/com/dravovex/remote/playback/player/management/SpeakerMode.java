/*
 * Names speaker mode codes, returning "unknown" for any unlisted code, and tests bit 7 of a mode
 * value.
 */
package com.dravovex.remote.playback.player.management;

public class SpeakerMode {
    public static String getModeName(int mode) {
        switch (mode) {
            case 2:
                return "wifi";
            case 9:
                return "bluetooth";
            case 10:
                return "aux";
            case 11:
                return "opt";
            case 12:
                return "pc";
            case 15:
                return "pairing";
            case 128:
                return "standby";
            default:
                return "unknown";
        }
    }

    /**
     * 128 sets this bit, and so does 130, which getModeName reports as unknown.
     */
    public static boolean isHighBitSet(int mode) {
        return (mode & 0x80) == 0x80;
    }
}
