/*
 * Declares a class implementing both player marker interfaces, with no members of its own.
 */
package com.dravovex.remote.playback.player;

public class PlayerProxy implements IPlayerEventsListener, IPlayerRequestHandler {
}
