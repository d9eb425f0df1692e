package com.dravovex.remote.playback.player;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

/**
 * Hears the volume and mute flag that the speaker reports, or that a volume set was answered with.
 */
public interface IVolumeHandler {
    void onVolumeReceived(int volume, boolean muted);

    void onVolumeFailed(TcpAction action);

    void onVolumeSet(int volume, boolean muted);
}
