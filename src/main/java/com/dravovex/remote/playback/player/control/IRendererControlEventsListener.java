/*
 * Callbacks through which a renderer reports volume and mute changes.
 */
package com.dravovex.remote.playback.player.control;

public interface IRendererControlEventsListener {
    void onVolumeChanged(int volume);

    void onMuteChanged(boolean isMuted);
}
