/*
 * Read access to a single master speaker value.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IMasterSpeakerAction {

    public int getMasterSpeakerValue();
}
