/*
 * Read access to a single playback state value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IPlaybackAction {
    int getPlaybackState();
}
