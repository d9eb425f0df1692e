/*
 * Read access to a volume level and its mute flag.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IVolumeAction {

    boolean isVolumeMuted();

    int getVolume();
}
