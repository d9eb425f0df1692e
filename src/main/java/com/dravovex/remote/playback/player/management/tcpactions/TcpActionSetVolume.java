/*
 * Builds the code-37 volume command. The mute flag is packed into the top bit of the value byte,
 * while volume and mute are kept separately for IVolumeAction.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetVolume extends TcpAction implements IVolumeAction {
    private boolean muted;
    private int volume;

    public TcpActionSetVolume(int volume, boolean muted) {
        super();
        configure((byte) 37, volume, muted, 256, "SET VOLUME");
    }

    protected void configure(byte code, int volume, boolean muted, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.volume = volume;
        this.muted = muted;
        this.responseBytes = new byte[bytes];
        // Example: volume 20 muted gives 148, sent as byte -108, and unmuted gives 20. A volume of
        // 128 or more already has that bit set.
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) (muted ? volume | 128 : volume));
    }

    @Override
    public boolean isVolumeMuted() {
        return this.muted;
    }

    @Override
    public int getVolume() {
        return this.volume;
    }
}
