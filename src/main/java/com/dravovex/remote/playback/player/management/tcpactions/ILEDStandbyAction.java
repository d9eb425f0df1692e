/*
 * Read access to LED standby as a raw byte and an extracted level.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface ILEDStandbyAction {

    int getLedStandbyRaw();

    int getLedStandbyLevel();
}
