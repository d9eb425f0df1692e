/*
 * Builds a fixed command with no parameters: 83, code 62, -127, then -127 as the value byte, with
 * a 256-byte reply buffer.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetUpdateRetry extends TcpAction {
    public TcpActionSetUpdateRetry() {
        super();
        configure((byte) 62, (byte) -127, 256, "SET UPDATE RETRY");
    }

    protected void configure(byte code, byte valueCode, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.responseBytes = new byte[bytes];
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, valueCode);
    }
}
