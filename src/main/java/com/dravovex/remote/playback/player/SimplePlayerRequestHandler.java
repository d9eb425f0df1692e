/*
 * Empty class implementing IPlayerRequestHandler, which declares no methods.
 */
package com.dravovex.remote.playback.player;

public class SimplePlayerRequestHandler implements IPlayerRequestHandler {
}
