/*
 * Queries code 0x30 and keeps bits 0x30 of byte 3 as the auto standby mode. A missing or short
 * reply sets the mode to -1, which isAutoStandbyEnabled reports as disabled.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetAutoStandby extends TcpActionGet implements IAutoStanbyAction {
    private int mode;

    public TcpActionGetAutoStandby(){
        super((byte)0x30, "GET MODE");
    }

    public int getAutoStandbyMode(){
        return mode;
    }

    public boolean isAutoStandbyEnabled(){
        return mode != -1;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null && this.responseBytes.length >= 4){
            // The mask can only give 0, 0x10, 0x20 or 0x30, so -1 comes only from the fallback
            // branch.
            mode = this.responseBytes[3] & 0x30;
        } else {
            //substitute a default response when the reply is missing or too short
            this.responseBytes = new byte[]{(byte)0x52, 0x30, (byte)0x81};
            mode = -1;
        }
    }
}
