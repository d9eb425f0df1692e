/*
 * Builds a four-byte command with code 65, the code the connection status setter also sends. Its
 * last byte is the ConnectionMode's code, and the mode is kept for IMasterSlaveConnectionAction.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetMasterSlaveConnection extends TcpAction implements IMasterSlaveConnectionAction {
    private ConnectionMode connectionMode;

    public TcpActionSetMasterSlaveConnection(ConnectionMode mode) {
        super();
        // Stored here because configure uses the mode only to build the bytes. A null mode throws
        // NullPointerException in configure when getCode is called.
        this.connectionMode = mode;
        configure((byte) 65, mode, 256, "SET MASTER SLAVE CONNECTION");
    }

    protected void configure(byte code, ConnectionMode connectionMode, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.responseBytes = new byte[bytes];
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) connectionMode.getCode());
    }

    @Override
    public ConnectionMode getConnectionMode() {
        return this.connectionMode;
    }
}
