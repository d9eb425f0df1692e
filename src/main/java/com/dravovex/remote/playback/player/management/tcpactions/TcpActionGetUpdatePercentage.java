/*
 * Queries code 0x3f and stores byte 3 of the reply, sign-extended, as the update progress value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetUpdatePercentage extends TcpActionGet {

    private int percentage;

    public TcpActionGetUpdatePercentage(){
        super((byte)0x3f, "GET UPDATE PERCENTAGE");
    }

    private void parsePercentage(){
        // The raw byte is kept as it is, with no scaling here.
        percentage = responseBytes[3];
    }

    public int getPercentage(){
        return percentage;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parsePercentage();
        }
    }
}
