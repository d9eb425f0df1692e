/*
 * Marker interface with no methods, implemented by PlayerProxy and SimplePlayerRequestHandler.
 */
package com.dravovex.remote.playback.player;

public interface IPlayerRequestHandler {
}
