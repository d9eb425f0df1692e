package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.a_2;

/**
 * Sends a connection status under code 65, the same code TcpActionSetMasterSlaveConnection uses.
 * Only the low 8 bits of the status reach the request.
 */
public class TcpActionSetConnectionStatus extends TcpAction implements IConnectionStatusAction {
    private int connectionStatus;

    public TcpActionSetConnectionStatus(int connectionStatus) {
        super();
        configure((byte) 65, connectionStatus, 256, "SET CONNECTION STATUS");
    }

    protected void configure(byte code, int connectionStatus, int bytes, String cmdText) {
        this.commandName = cmdText;
        this.code = code;
        this.connectionStatus = connectionStatus;
        this.response = new byte[bytes];
        this.request = a_2.a(new byte[]{83, code, -127}, (byte) connectionStatus);
    }

    @Override
    public boolean hasResponse() {
        // A reply counts only when byte 1 of it is 17.
        return super.hasResponse() && this.response[1] == (byte) 17;
    }

    @Override
    public int getConnectionStatus() {
        return this.connectionStatus;
    }
}
