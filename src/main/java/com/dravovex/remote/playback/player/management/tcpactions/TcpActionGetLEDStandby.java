package com.dravovex.remote.playback.player.management.tcpactions;

import com.dravovex.remote.playback.player.management.LSXUI;

/**
 * Reads the UI byte and keeps only its standby bits as the standby level.
 */
public class TcpActionGetLEDStandby extends TcpActionGet implements ILEDStandbyAction {
    private int rawValue;
    private int level;

    public TcpActionGetLEDStandby() {
        super((byte)0x43, "GET LSX UI");
    }

    public int getLedStandbyRaw(){
        return rawValue;
    }

    public int getLedStandbyLevel(){
        return level;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null && this.responseBytes.length >= 4){
            rawValue = this.responseBytes[3];
            level = LSXUI.maskLedStandbyBits(rawValue);
        } else {
            //substitute a default response when the reply is missing or too short
            this.responseBytes = new byte[]{(byte)0x52, 0x30, (byte)0x81};
            rawValue = 0;
            level = 0;
        }
    }
}
