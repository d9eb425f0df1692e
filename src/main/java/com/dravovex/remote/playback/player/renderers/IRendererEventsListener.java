/*
 * Callbacks a renderer fires for state, track, progress, completion and error changes.
 */
package com.dravovex.remote.playback.player.renderers;

import com.dravovex.remote.domain.AudioTrack;

public interface IRendererEventsListener {
    void onIndexChanged(int newIndex);

    void onPlaybackCompleted();

    void onPlaybackError();

    /**
     * LocalRenderer passes percentage in thousandths of the track, from 0 to 1000, and the
     * remaining time in milliseconds.
     */
    void onProgressChanged(int percentage, int remainingMs);

    void onStateChanged(IRenderer.State state);

    void onTrackChanged(AudioTrack newTrack);

    void onTrackEnded();

    void onPlaybackStarted();

    /**
     * RemoteRenderer sends the position and duration as its states report them.
     */
    void onProgress(int position, int duration);

    void onStopped();

    void onError(int errorCode);
}
