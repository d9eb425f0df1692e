/*
 * Queries code 0x25 and splits byte 3 of the reply: the low seven bits are the volume and the top
 * bit is the mute flag.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetVolume extends TcpActionGet implements IVolumeAction {
    private int volume;
    private boolean muted;

    public TcpActionGetVolume(){
        super((byte)0x25, "GET VOLUME");
    }

    private void parseVolume(){
        byte curValue = responseBytes[3];
        // For example, byte 0x9E gives volume 30 and muted true, while 0x1E gives volume 30 and
        // not muted.
        volume = 127 & curValue;
        muted = ((curValue >> 7) & 0x01) == 1 ? true : false;
    }

    @Override
    public boolean isVolumeMuted(){
        return muted;
    }

    @Override
    public int getVolume(){
        return volume;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseVolume();

        }
    }
}
