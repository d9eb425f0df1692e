/*
 * Empty class implementing IPlayerEventsListener, which declares no methods.
 */
package com.dravovex.remote.playback.player;

public class SimplePlayerEventListener implements IPlayerEventsListener {
}
