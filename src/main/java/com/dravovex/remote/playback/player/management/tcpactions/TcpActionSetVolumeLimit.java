/*
 * Builds the code-61 command that sets a volume limit, with the enabled flag in the top bit of the
 * value byte. The single-argument constructor always enables the limit.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetVolumeLimit extends TcpAction implements IVolumeLimitationAction {
    private boolean limitEnabled;
    private int volumeLimit;

    public TcpActionSetVolumeLimit(int volumeLimit, boolean limitEnabled) {
        super();
        configure((byte) 61, volumeLimit, limitEnabled, 256, "SET VOLUME LIMITATION");
    }

    public TcpActionSetVolumeLimit(int volumeLimit) {
        super();
        configure((byte) 61, volumeLimit, true, 256, "SET VOLUME LIMITATION");
    }

    protected void configure(byte code, int volumeLimit, boolean limitEnabled, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.volumeLimit = volumeLimit;
        this.limitEnabled = limitEnabled;
        this.responseBytes = new byte[bytes];
        // Example: limit 50 enabled gives 178, sent as byte -78, and disabled sends 50. A limit of
        // 128 or more carries the top bit whatever the flag, while isVolumeLimited still returns
        // the flag as given.
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) (limitEnabled ? volumeLimit | 128 : volumeLimit));
    }

    @Override
    public boolean isVolumeLimited() {
        return this.limitEnabled;
    }

    @Override 
    public int getVolumeLimit() {
        return this.volumeLimit;
    }
}
