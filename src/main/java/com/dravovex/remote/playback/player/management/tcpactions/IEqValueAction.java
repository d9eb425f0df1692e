/*
 * Read access to a single equalizer value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IEqValueAction {

    int getEqValue();
}
