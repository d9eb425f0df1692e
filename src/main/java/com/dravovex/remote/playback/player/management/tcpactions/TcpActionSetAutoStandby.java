/*
 * Builds a write for code 0x30: three header bytes plus one byte that combines the requested mode
 * with bits kept from a nonzero status.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetAutoStandby extends TcpAction implements IAutoStanbyAction {

    private int mode;

    public TcpActionSetAutoStandby(int _mode, int status){
        initialize((byte)0x30, _mode, 256, "SET AUTO STANDBY", status);
    }

    protected void initialize(byte code, int _mode, int responseSize, String desc, int status){
        description = desc;
        this.code = code;
        mode = _mode;
        responseBytes = new byte[responseSize];
        commandBytes = new byte[]{(byte) 83, code, (byte) 0x81};
        int combinedMode = mode;
        if(status != 0) {
            // 0x8f|0x40 keeps every bit except 0x30, so the mode owns those two bits; for example,
            // mode 0x20 with status 0x3F gives 0x2F.
            combinedMode |= status & 0x8f | status & 0x40;
        }
        commandBytes = ArrayUtils.add(commandBytes, (byte)combinedMode);
    }

    public int getAutoStandbyMode(){
        return mode;
    }

    public boolean isAutoStandbyEnabled(){
        return mode != -1;
    }
}
