/*
 * Restart request with code 0x52, sent as code, 0x20, 0x80, with a 256-byte reply buffer and no
 * reply parsing.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionResetSpeaker extends TcpAction {

    public TcpActionResetSpeaker(){
        description = "RESTART SPEAKER";
        code = (byte)0x52;
        commandBytes = new byte[]{code, 0x20, (byte)0x80};
        responseBytes = new byte[256];
    }
}
