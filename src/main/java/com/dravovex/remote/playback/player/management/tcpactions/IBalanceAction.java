/*
 * Read access to a single speaker balance value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IBalanceAction {

    int getBalance();

}
