/*
 * Holds a paused track until the speaker confirms a resume or a stop. A successful Play or Stop
 * response records the target state. The next event carrying exactly that state installs
 * PlayingState, keeping the same progress counter, or StoppedState. Any other state except
 * PREPARING sends the renderer into self-diagnostics, and error events go to the base class first.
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

public class PausedState extends BasicRendererState {

    private final Logger logger = LoggerFactory.getLogger(PausedState.class);
    /**
     * Null until a Play or Stop succeeds, so before that every event state other than PREPARING
     * counts as unexpected.
     */
    private IRenderer.State targetState;
    private AudioTrack track;
    /**
     * Handed back to PlayingState on resume so progress and hang counting continue instead of
     * restarting.
     */
    private PlayingState.PlaybackProgressCounter progressCounter;

    public PausedState(RemoteRenderer renderer, AudioTrack track, PlayingState.PlaybackProgressCounter playbackProgressCounter) {
        super(renderer);
        this.track = track;
        progressCounter = playbackProgressCounter;
    }

    private void onPlayResult(boolean result) {
        // A failed response leaves targetState as it was, so an earlier successful Play or Stop
        // still decides the next transition.
        if (result) {
            targetState = IRenderer.State.PLAYING;
        } else {
            logger.info("Action Play execution failed, do nothing now. Consider use startDiagnostic if this causes problem");
        }
    }

    private void onStopResult(boolean result) {
        if (result) {
            targetState = IRenderer.State.STOPPED;
        } else {
            logger.info("Action Stop execution failed, do nothing now. Consider use startDiagnostic if this causes problem");
        }
    }

    private void onExpectedState(IRenderer.State newState) {
        if (newState.equals(IRenderer.State.PLAYING)) {
            PlayingState state = new PlayingState(renderer, track, progressCounter);
            renderer.changeState(state);
        } else if (newState.equals(IRenderer.State.STOPPED)) {
            StoppedState state = new StoppedState(renderer, track);
            renderer.changeState(state);
        }
    }

    @Override
    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        boolean result = super.handleEvent(event);
        if (!result && event.hasState()) {
            result = true;
            IRenderer.State newState = event.getState();
            // Example: after Stop succeeds, a STOPPED event installs StoppedState, PREPARING is
            // ignored, and PLAYING triggers diagnostics.
            if (newState.equals(targetState)) {
                onExpectedState(newState);
            } else if (!newState.equals(IRenderer.State.PREPARING)){
                enterSelfDiagnosticState("Paused state got unexpected new state - " + newState.toString());
            }
        }
        return result;
    }

    @Override
    public boolean handleResponse(int actionCode, boolean success, BaseUpnpResponse response) {
        // Only Play (4) and Stop (9) responses are claimed; any other action code returns false.
        boolean result = true;
        switch (actionCode) {
            case 4: // Play
                onPlayResult(success);
                break;
            case 9: // Stop
                onStopResult(success);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.PAUSED;
    }

    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        return false;
    }
}
