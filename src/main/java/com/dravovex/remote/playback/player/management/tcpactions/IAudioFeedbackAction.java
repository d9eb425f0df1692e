/*
 * Read access to audio feedback as a raw byte and an extracted level.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IAudioFeedbackAction {

    int getRawFeedback();

    int getFeedbackLevel();
}
