/*
 * Base for read requests: builds the three-byte command 71, code, -128 and pre-sizes the reply
 * buffer, 256 bytes by default. A reply is accepted only when its second byte echoes the code.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public abstract class TcpActionGet extends TcpAction {

    private void initialize(byte code, int responseSize, String desc){
        this.code = code;
        description = desc;
        responseBytes = new byte[responseSize];
        commandBytes = new byte[]{(byte) 71, code, -128};
    }

    protected TcpActionGet(byte code, String desc) {
        initialize(code, 256, desc);
    }

    protected TcpActionGet(byte code, int responseSize, String desc) {
        initialize(code, responseSize, desc);
    }

    @Override
    public boolean hasResponse(){
        // For example, code 0x25 needs responseBytes[1] == 0x25; null or empty buffers return
        // false before byte 1 is read.
        return super.hasResponse() && responseBytes[1] == code;
    }

}
