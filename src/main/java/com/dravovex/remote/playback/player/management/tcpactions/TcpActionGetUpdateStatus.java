/*
 * Queries code 0x3e and stores byte 3 of the reply as the update status. 62, the arg1 used by
 * postUpdateStatus, is this same code.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetUpdateStatus extends TcpActionGet {
    private int status;

    public TcpActionGetUpdateStatus(){
        super((byte)0x3e, "GET UPDATE STATUS");
    }

    private void parseStatus(){
        status = responseBytes[3];
    }

    public int getStatus(){
        return status;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseStatus();
        }
    }
}
