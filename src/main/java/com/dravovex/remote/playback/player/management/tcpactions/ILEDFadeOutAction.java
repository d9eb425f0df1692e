/*
 * Read access to LED fade-out as a raw byte and an extracted level.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface ILEDFadeOutAction {

    int getLedFadeOutRaw();

    int getLedFadeOutLevel();
}
