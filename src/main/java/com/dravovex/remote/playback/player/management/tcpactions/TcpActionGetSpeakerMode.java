/*
 * Queries code 0x30, the same code as TcpActionGetAutoStandby, but keeps the whole of byte 3 as
 * the speaker mode without masking.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetSpeakerMode extends TcpActionGet implements ISpeakerModeAction {

    private int mode;

    public TcpActionGetSpeakerMode(){
        super((byte)0x30, "GET MODE");
    }

    private void parseMode(){
        // The byte is sign-extended, so 0x80 reads as -128.
        mode = responseBytes[3];
    }

    public int getSpeakerMode(){
        return mode;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseMode();
        }
    }
}
