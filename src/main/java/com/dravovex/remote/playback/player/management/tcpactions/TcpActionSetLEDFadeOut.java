/*
 * Builds the code-67 command that sets the LED fade-out level. The caller passes the current LED
 * byte, and encodeFadeOut merges the new level into it so the bits kept from that byte are sent
 * again unchanged.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetLEDFadeOut extends TcpAction implements ILEDFadeOutAction {
    private int encodedFadeOut;
    private int fadeOut;

    public TcpActionSetLEDFadeOut(int fadeOut, int currentLedFadeInStandby) {
        super();
        configure((byte) 67, fadeOut, currentLedFadeInStandby, 256, "SET LED FADE OUT");
    }

    protected void configure(byte code, int fadeOut, int currentLedFadeInStandby, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.fadeOut = fadeOut;
        this.responseBytes = new byte[bytes];
        this.encodedFadeOut = encodeFadeOut(fadeOut, currentLedFadeInStandby);
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) this.encodedFadeOut);
    }

    /**
     * Keeps bits 1, 6 and 7 of the current byte (masks 130 and 192 together cover 194), ORs in
     * fadeOut and drops the other old bits. Example: fadeOut 4 with current 255 gives 194 | 4 =
     * 198.
     */
    public static int encodeFadeOut(int fadeOut, int currentLedFadeInStandby) {
        return (currentLedFadeInStandby & 130) | (fadeOut | (currentLedFadeInStandby & 192));
    }

    @Override
    public int getLedFadeOutRaw() {
        return this.encodedFadeOut;
    }

    @Override
    public int getLedFadeOutLevel() {
        return this.fadeOut;
    }
}
