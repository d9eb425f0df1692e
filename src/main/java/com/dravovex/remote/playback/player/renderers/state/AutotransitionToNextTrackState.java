/*
 * Models the renderer while the speaker moves to the next track on its own. A PLAYING event enters
 * PlayingState and announces the track only when the expected track URL matches the current or
 * next track URI in the renderer's snapshot. Any other state, or a mismatch, hands over to
 * self-diagnostics. Error-status events are still caught by the base class first, and UPnP action
 * responses are never consumed here.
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

/**
 * Waits until the speaker reports PLAYING for the expected current or next track.
 */
public class AutotransitionToNextTrackState extends BasicRendererState {

    private final Logger logger = LoggerFactory.getLogger(AutotransitionToNextTrackState.class);

    private AudioTrack track;

    public AutotransitionToNextTrackState(RemoteRenderer renderer, AudioTrack track) {
        super(renderer);
        this.track = track;
        logger.debug("<<< constructor >>> Initialized with track: {}", track);
    }

    @Override
    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        boolean result = super.handleEvent(event);
        // Any event carrying a state is claimed, even when it ends in diagnostics, so the result
        // is true whenever a state was present or the base class reported an error.
        if (!result && event.hasState()) {
            checkPlayingState(event.getState());
            result = true;
        }
        return result;
    }

    private void checkPlayingState(IRenderer.State state) {
        boolean handled = false;
        if (state.equals(IRenderer.State.PLAYING)) {
            AvTransportStateSnapshot snapshot = renderer.getAvTransportSnapshot();
            String uri = snapshot.getCurrentTrackUri();
            String nextUri = snapshot.getNextTrackUri();
            String expected = track.getRemoteUrl();
            // Accepting either slot means the match holds whether the snapshot lists the track as
            // current or still as next; a null URI simply fails the comparison.
            if (expected.equals(uri) || expected.equals(nextUri)) {
                handled = true;
                enterPlayingState(track);
            } else {
                logger.info("Expected url doesn't match url of current or next track, we " +
                        "will start diagnostics");
            }
        }

        if (!handled) {
            enterSelfDiagnosticState("Got some unexpected state " + state + " or couldn't " +
                    "process it due to lack of data.");
        }
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.PREPARING;
    }

    @Override
    public boolean handleResponse(int actionCode, boolean success, BaseUpnpResponse response) {
        return false;
    }

    /**
     * Returning false makes diagnose fall through to the base checks for the next track and for
     * foreign tracks.
     */
    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        return false;
    }

}
