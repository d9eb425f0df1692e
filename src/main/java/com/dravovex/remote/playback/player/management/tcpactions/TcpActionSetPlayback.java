/*
 * Builds the code-49 command that carries the playback value as its fourth byte, and reports that
 * value as the playback state.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetPlayback extends TcpAction implements IPlaybackAction {
    int playbackValue;

    public TcpActionSetPlayback(int playbackValue) {
        super();
        // configure assigns the same value again, so the field ends up holding the constructor
        // argument either way.
        this.playbackValue = playbackValue;
        configure((byte) 49, playbackValue, 256, "SET PLAYBACK");
    }

    protected void configure(byte code, int playbackValue, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.playbackValue = playbackValue;
        this.responseBytes = new byte[bytes];
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) playbackValue);
    }

    @Override 
    public int getPlaybackState() {
        return this.playbackValue;
    }
}
