/*
 * Builds the code-48 command that sets the master speaker value by merging it into the caller's
 * current master/slave byte. Only the new value is reported through IMasterSpeakerAction.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetMasterSpeaker extends TcpAction implements IMasterSpeakerAction {
    private int masterValue;

    public TcpActionSetMasterSpeaker(int masterValue, int currentMasterSlaveValue) {
        super();
        configure((byte) 48, masterValue, currentMasterSlaveValue, 256, "SET MASTER SPEAKER");
    }

    protected void configure(byte code, int masterValue, int currentMasterSlaveValue, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.masterValue = masterValue;
        this.responseBytes = new byte[bytes];
        // Masks 143 and 48 together keep every current bit except 64, and masterValue is ORed in.
        // Example: current 85 with value 0 gives 5 | 16 = 21.
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) ((currentMasterSlaveValue & 143) | ((currentMasterSlaveValue & 48) | masterValue)));
    }

    @Override 
    public int getMasterSpeakerValue() {
        return this.masterValue;
    }
}
