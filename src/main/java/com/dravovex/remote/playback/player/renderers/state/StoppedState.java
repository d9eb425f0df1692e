/*
 * Represents a speaker that holds a track but is stopped. It waits for a successful Play result
 * followed by a PLAYING event before moving the renderer to PlayingState; the Play result only
 * sets expectedState, and the event does the switch.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoppedState extends BasicRendererState {

    private final Logger log = LoggerFactory.getLogger(StoppedState.class);

    /**
     * Protected, so subclasses can read or replace the track that is passed on to PlayingState.
     */
    protected AudioTrack track;
    /**
     * Null until a Play action succeeds; after that only PLAYING can match.
     */
    private IRenderer.State expectedState;

    public StoppedState(RemoteRenderer renderer, AudioTrack track) {
        super(renderer);
        this.track = track;
    }

    private void handleExpectedState(IRenderer.State newState) {
        /*
         * A transition to PLAYING, expected after a successful Play action,
         * is the indicator that we can change state to playing
         */
        if (newState.equals(IRenderer.State.PLAYING)) {
            BasicRendererState newPlayingState = new PlayingState(renderer, track);
            renderer.changeState(newPlayingState);
        }
    }

    @Override
    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        log.debug("Event received: " + event);
        boolean processed = super.handleEvent(event);
        // State events that don't match are still reported as handled and otherwise ignored, so a
        // PLAYING event that arrives before the Play result does nothing.
        if (!processed && event.hasState()) {
            IRenderer.State newState = event.getState();
            if (newState.equals(expectedState)) {
                handleExpectedState(newState);
            }
            processed = true;
        }
        return processed;
    }

    @Override
    public boolean handleResponse(int actionId, boolean success, BaseUpnpResponse response) {
        log.debug("Action response received: " + response);
        // 4 - Play
        if (actionId == 4) {
            // A failed Play is still reported as handled but leaves expectedState as it was.
            if (success) {
                expectedState = IRenderer.State.PLAYING;
            }
            return true;
        }

        return false;
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.STOPPED;
    }

    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        // Never resolves itself from a snapshot.
        return false;
    }
}
