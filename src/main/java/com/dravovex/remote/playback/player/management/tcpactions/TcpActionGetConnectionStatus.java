/*
 * Queries code 65 and stores byte 3, sign-extended, as the connection status. It shares code 65
 * with TcpActionGetMasterSlaveConnection, so the two compare equal.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetConnectionStatus extends TcpActionGet implements IConnectionStatusAction {

    private int status;

    public TcpActionGetConnectionStatus(){
        super((byte)65, "GET CONNECTION STATUS");
    }

    private void parseStatus() {
        // A byte above 127 reads as negative; for example, 0x81 gives -127.
        status = responseBytes[3];
    }

    @Override
    public int getConnectionStatus() {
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
