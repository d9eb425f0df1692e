/*
 * Has no methods and extends nothing, so it only marks implementing types.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IUpdatePercentageAction {
}
