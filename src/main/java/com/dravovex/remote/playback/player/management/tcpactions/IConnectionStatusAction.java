/*
 * Read access to a single connection status value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IConnectionStatusAction {

    int getConnectionStatus();

}
