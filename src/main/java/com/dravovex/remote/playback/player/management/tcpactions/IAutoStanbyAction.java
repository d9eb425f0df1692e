/*
 * Read access to the auto standby mode and whether it is enabled.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IAutoStanbyAction {

    int getAutoStandbyMode();

    boolean isAutoStandbyEnabled();
}
