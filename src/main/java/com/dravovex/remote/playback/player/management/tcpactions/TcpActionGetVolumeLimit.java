/*
 * Queries code 0x3d and splits byte 3 of the reply into a seven-bit limit and a top-bit flag that
 * says whether limiting is on.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetVolumeLimit extends TcpActionGet implements IVolumeLimitationAction {

    private int limit;
    private boolean limited;

    public TcpActionGetVolumeLimit(){
        super((byte)0x3d, "GET VOLUME LIMITATION");
    }

    private void parseLimit(){
        byte curValue = responseBytes[3];
        limit = 127 & curValue;
        // Shifting a sign-extended negative byte gives -1, and & 0x01 reduces it to 1; for
        // example, 0xD0 gives limit 80 and limited true.
        limited = ((curValue >> 7) & 0x01) == 1 ? true : false;
    }

    @Override
    public boolean isVolumeLimited(){
        return limited;
    }

    @Override
    public int getVolumeLimit(){
        return limit;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseLimit();
        }
    }
}
