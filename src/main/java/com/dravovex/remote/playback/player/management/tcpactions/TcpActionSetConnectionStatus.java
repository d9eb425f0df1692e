/*
 * Builds the command that sends a connection status to the device: 83, code 65, -127, then the
 * status cast to one byte. It allocates a 256-byte reply buffer and keeps the uncast int for
 * IConnectionStatusAction readers.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetConnectionStatus extends TcpAction implements IConnectionStatusAction {
    private int connectionStatus;

    public TcpActionSetConnectionStatus(int connectionStatus) {
        super();
        configure((byte) 65, connectionStatus, 256, "SET CONNECTION STATUS");
    }

    protected void configure(byte code, int connectionStatus, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.connectionStatus = connectionStatus;
        this.responseBytes = new byte[bytes];
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) connectionStatus);
    }

    @Override
    public boolean hasResponse() {
        // The inherited check runs first, and the reply counts only if its second byte also equals
        // 17.
        return super.hasResponse() && this.responseBytes[1] == (byte) 17;
    }

    @Override
    public int getConnectionStatus() {
        return this.connectionStatus;
    }
}
