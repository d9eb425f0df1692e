package com.dravovex.remote.playback.player;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

/**
 * The same signature shape is used for both volume and mute.
 */
public interface IVolumeHandler {
    void setVolume(int volume, boolean increase);

    void handleVolumeAction(TcpAction action);

    void setMute(int volume, boolean increase);
}
