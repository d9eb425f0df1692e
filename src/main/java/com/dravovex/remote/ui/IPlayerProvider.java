/*
 * Gives screens the host activity's shared player proxy.
 */
package com.dravovex.remote.ui;

import com.dravovex.remote.playback.player.PlayerProxy;

/**
 * Hands the library and player screens the player of their host activity.
 */
public interface IPlayerProvider {

    PlayerProxy getPlayerProxy();
}
