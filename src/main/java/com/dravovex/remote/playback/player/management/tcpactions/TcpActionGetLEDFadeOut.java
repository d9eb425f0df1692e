package com.dravovex.remote.playback.player.management.tcpactions;

import com.dravovex.remote.playback.player.management.LSXUI;

/**
 * Reads the UI byte and keeps only its fade-out bits as the fade-out level.
 */
public class TcpActionGetLEDFadeOut extends TcpActionGet implements ILEDFadeOutAction {
    private int rawValue;
    private int level;

    public TcpActionGetLEDFadeOut() {
       super((byte)0x43, "GET LSX UI");
    }

    public int getLedFadeOutRaw(){
        return rawValue;
    }

    public int getLedFadeOutLevel(){
        return level;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null && this.responseBytes.length >= 4){
            rawValue = this.responseBytes[3];
            level = LSXUI.maskLedFadeOutBits(rawValue);
        } else {
            //substitute a default response when the reply is missing or too short
            this.responseBytes = new byte[]{(byte)0x52, 0x30, (byte)0x81};
            rawValue = 0;
            level = 0;
        }
    }

}
