/*
 * Receives the results of volume and mute requests: fetched values, plus a success flag and
 * message for set operations.
 */
package com.dravovex.remote.playback.player.control;

public interface IRendererControlRequestHandler {
    void onSetMuteResult(boolean status, String message);

    void onVolumeUpdated(int volume);

    void onMuteUpdated(boolean mute);

    void onSetVolumeResult(boolean status, String message);
}
