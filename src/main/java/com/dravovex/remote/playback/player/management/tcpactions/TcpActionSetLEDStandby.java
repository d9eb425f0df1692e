/*
 * Builds the code-67 command that sets the LED standby level, which is the same code the fade-out
 * setter uses. encodeStandby merges the new level into the caller's current LED byte, and the
 * class keeps both the level and the encoded byte.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetLEDStandby extends TcpAction implements ILEDStandbyAction {
    private int encodedStandby;
    private int standby;

    public TcpActionSetLEDStandby(int standby, int currentLedFadeInStandby) {
        super();
        configure((byte) 67, standby, currentLedFadeInStandby, 256, "SET LED STANDBY");
    }

    protected void configure(byte code, int standby, int currentLedFadeInStandby, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.standby = standby;
        this.responseBytes = new byte[bytes];
        this.encodedStandby = encodeStandby(standby, currentLedFadeInStandby);
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) this.encodedStandby);
    }

    /**
     * Masking with 193 and then with 1 and 192 keeps bits 0, 6 and 7 of the current byte, and
     * standby is ORed in. Example: standby 2 with current 255 gives 1 | 2 | 192 = 195, and with
     * current 0 it gives 2.
     */
    public static int encodeStandby(int standby, int currentLedFadeInStandby) {
        int currentLedFadeInStandbyOnly = currentLedFadeInStandby & 193;
        return (currentLedFadeInStandbyOnly & 1) | standby | (currentLedFadeInStandbyOnly & 192);
    }

    @Override
    public int getLedStandbyRaw() {
        return this.encodedStandby;
    }

    @Override
    public int getLedStandbyLevel() {
        return this.standby;
    }
}
