/*
 * Read access to Wi-Fi signal strength and whether it is unavailable.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IWiFiSignalStrengthAction {

    boolean isSignalUnavailable();

    int getSignalStrength();
}
