/*
 * Read access to a volume limit and whether limiting is on.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IVolumeLimitationAction {

    boolean isVolumeLimited();

    int getVolumeLimit();
}
