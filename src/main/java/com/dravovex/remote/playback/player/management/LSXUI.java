/*
 * Keeps selected bits of a value and returns them as a signed byte; for example,
 * maskAudioFeedbackBits(0xFF) keeps 0xC0 and returns -64.
 */
package com.dravovex.remote.playback.player.management;

public class LSXUI {
    public static int maskAudioFeedbackBits(int value) {
        byte mask = (byte) 0xC0;
        return (byte) (value & mask);
    }

    public static int maskLedFadeOutBits(int value) {
        byte mask = (byte) 0x81;
        return (byte) (value & mask);
    }

    public static int maskLedStandbyBits(int value) {
        byte mask = (byte) 0x82;
        return (byte) (value & mask);
    }
}
