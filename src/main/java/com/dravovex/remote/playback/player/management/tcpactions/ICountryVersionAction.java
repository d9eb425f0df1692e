/*
 * Read access to a single country version value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface ICountryVersionAction {

    public int getCountryVersion();
}
