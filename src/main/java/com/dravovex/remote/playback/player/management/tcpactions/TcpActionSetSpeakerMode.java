/*
 * Builds the code-48 command that sets the speaker mode, which is the same code the master speaker
 * setter uses. The byte is derived from the requested mode and the caller's current master/slave
 * byte.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import java.nio.ByteBuffer;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetSpeakerMode extends TcpAction implements ISpeakerModeAction {
    private int speakerMode;

    public TcpActionSetSpeakerMode(int speakerMode, int currentMasterSlaveValue) {
        super();
        configure((byte) 48, speakerMode, currentMasterSlaveValue, 256, "SET MODE");
    }

    protected void configure(byte code, int speakerMode, int currentMasterSlaveValue, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        // Mode 128 is ORed onto the whole current byte. Any other mode keeps only bits 4, 5 and 6
        // of the current byte (masks 48 and 64). Example: mode 1 with current 181 gives 1 | 48 =
        // 49.
        if (speakerMode == 128) {
            this.speakerMode = currentMasterSlaveValue | 128;
        } else {
            this.speakerMode = speakerMode | ((currentMasterSlaveValue & 48) | (currentMasterSlaveValue & 64));
        }
        this.responseBytes = new byte[bytes];
        byte[] buff = new byte[]{83, code, -127};
        ByteBuffer b = ByteBuffer.allocate(4);
        b.putInt(this.speakerMode);
        // putInt writes big-endian, so index 3 is the lowest byte, the same byte a plain cast
        // would give.
        this.commandBytes = ArrayUtils.add(buff, b.get(3));
    }

    @Override 
    public int getSpeakerMode() {
        return this.speakerMode;
    }
}
