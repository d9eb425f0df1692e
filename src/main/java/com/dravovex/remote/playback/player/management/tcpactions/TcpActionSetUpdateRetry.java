package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.a_2;

public class TcpActionSetUpdateRetry extends TcpAction {
    public TcpActionSetUpdateRetry() {
        super();
        // Takes no argument. -127 is sent both as the header byte and as the value.
        configure((byte) 62, (byte) -127, 256, "SET UPDATE RETRY");
    }

    protected void configure(byte code, byte valueCode, int bytes, String cmdText) {
        this.commandName = cmdText;
        this.code = code;
        this.response = new byte[bytes];
        this.request = a_2.a(new byte[]{83, code, -127}, valueCode);
    }
}
