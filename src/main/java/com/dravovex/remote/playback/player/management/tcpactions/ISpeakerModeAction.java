/*
 * Read access to a single speaker mode value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface ISpeakerModeAction {

    int getSpeakerMode();
}
