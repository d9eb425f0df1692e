/*
 * Reports a playback command's result as a track id, or reports the TcpAction that failed.
 */
package com.dravovex.remote.playback.player;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

public interface IPlaybackCommandHandler {
    void onPlaybackCommand(int trackId);

    void onPlaybackCommandFailed(TcpAction action);
}
