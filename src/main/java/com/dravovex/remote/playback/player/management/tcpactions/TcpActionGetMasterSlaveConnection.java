/*
 * Queries code 65 and sorts byte 3 into a ConnectionMode by keeping bits 0x81 and comparing the
 * result with each constant's code. Until a non-null reply is parsed, getConnectionMode returns
 * null.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetMasterSlaveConnection extends TcpActionGet implements IMasterSlaveConnectionAction {

    private IMasterSlaveConnectionAction.ConnectionMode mode;

    @Override
    public IMasterSlaveConnectionAction.ConnectionMode getConnectionMode() {
        return mode;
    }

    public TcpActionGetMasterSlaveConnection(){
        super((byte)65, "GET MASTER SLAVE CONNECTION");
    }

    private void parseMode(){
        // The masked value can only be 0, 1, 0x80 or 0x81. 1 maps to WIRE, 0x81 (129) to WIRELESS,
        // and 0 or 0x80 to UNKNOWN; for example, byte 0x83 masks to 0x81 and gives WIRELESS.
        int code = responseBytes[3] & 0x81;
        if(code == IMasterSlaveConnectionAction.ConnectionMode.WIRE.getCode())
            mode = IMasterSlaveConnectionAction.ConnectionMode.WIRE;
        else if (code == IMasterSlaveConnectionAction.ConnectionMode.WIRELESS.getCode())
            mode = IMasterSlaveConnectionAction.ConnectionMode.WIRELESS;
        else
            mode = IMasterSlaveConnectionAction.ConnectionMode.UNKNOWN;
    }


    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseMode();
        }
    }
}
