/*
 * Tracks a speaker while a new track URI is being set and started, and moves the renderer to a
 * stopped or playing state once the speaker confirms it. Action results arrive through
 * handleResponse. A successful SetPlaybackURI either switches straight to StoppedState or sets
 * expectedState to STOPPED, and a successful Play sets it to PLAYING. State events arrive through
 * handleEvent and are matched against expectedState in processRendererState. A PREPARING event
 * starts a timeout that posts pending diagnostics, anything unexpected sends the renderer into
 * self-diagnosis, and tryResolveState rebuilds the right state from a speaker snapshot when the
 * track URL matches.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseSetTrack;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrepareCurrentTrackState extends BasicRendererState {

    private final Logger log = LoggerFactory.getLogger(PrepareCurrentTrackState.class);

    /**
     * Track being prepared; it is passed on to the StoppedState or PlayingState that follows.
     */
    private AudioTrack track;
    /**
     * The state the next event must carry for this state to move on. It stays null until a
     * SetPlaybackURI or Play result sets it, so while it is null no event can match.
     */
    private IRenderer.State expectedState;
    /**
     * While true, one STOPPED event is absorbed instead of starting self-diagnosis.
     */
    private boolean awaitingStop;
    /**
     * Handle of the scheduled timeout; it stays null until a PREPARING event arrives.
     */
    private ScheduledFuture<?> timeoutTask;

    public PrepareCurrentTrackState(RemoteRenderer renderer, AudioTrack track) {
        this(renderer, track, false);
    }

    public PrepareCurrentTrackState(RemoteRenderer renderer, AudioTrack track, boolean awaitingStop) {
        super(renderer);
        this.track = track;
        this.awaitingStop = awaitingStop;
    }

    /**
     * Cancels with interruption allowed, and is called only on the way to PlayingState.
     */
    private void cancelTimeoutTimer() {
        if (timeoutTask != null) {
            log.info("Cleanup timeout TRANSITIONING timer");
            timeoutTask.cancel(true);
        }
    }

    /**
     * A failed Play leaves expectedState untouched, so the state keeps waiting for whatever it
     * expected before.
     */
    private void handlePlayResult(boolean success) {
        log.debug("Received ACTION_PLAY execution result, result - {}", success);

        /*
         * After a successful Play action the speaker is expected to switch to PLAYING state.
         * When that transition is caught, the state switches to PlayingState.
         */
        if (success) {
            log.debug("Now expecting for new state - PLAYING");
            expectedState = IRenderer.State.PLAYING;
        } else {
            log.debug("Execution of Play command failed, will do nothing");
        }
    }

    /**
     * The expectedState match is tested first, so an expected STOPPED event transitions even while
     * awaitingStop is still set. Example: with expectedState null and awaitingStop false, a
     * STOPPED event falls through to the last branch and starts self-diagnosis.
     */
    private void processRendererState(IRenderer.State changedState) {
        log.debug("Process changed renderer state - {}", changedState);

        if (changedState.equals(expectedState)) {
            proceedWithState(changedState);
        } else if (changedState.equals(IRenderer.State.PREPARING)) {
            // PREPARING is taken as an intermediate step and only arms the timeout; it never
            // counts as an error here.
            startTimeoutTimer();
        } else if (changedState.equals(IRenderer.State.STOPPED) && awaitingStop) {
            /* A single STOPPED state is expected here and just clears the flag */
            awaitingStop = false;
        } else {
            enterSelfDiagnosticState("Unexpected state " + changedState);
        }
    }

    private void handleSetTrackResult(boolean success, BaseUpnpResponse response) {
        if (success) {
            log.debug("[ACTION CALLBACK] SetPlaybackURI was executed successfully, track - {}", track.getTitle());

            /* Determine, whether we awaiting more info from speaker or not */
            if (!response.hasAction()) {
                // If the speaker is already stopped, switch directly; otherwise wait for STOPPED
                AvTransportStateSnapshot snapshot = renderer.getAvTransportSnapshot();
                // The renderer's cached AV transport snapshot decides: if it already reports
                // STOPPED, the switch happens now instead of waiting for a STOPPED event.
                if (IRenderer.State.STOPPED.equals(snapshot.getTransportState())) {
                    // This local shadows the field and takes the track from the SetPlaybackURI
                    // response, so the new StoppedState gets the response's track rather than the
                    // field.
                    AudioTrack track = ((ResponseSetTrack) response).getTrack();
                    StoppedState stoppedState = new StoppedState(renderer, track);
                    renderer.changeState(stoppedState);
                } else {
                    expectedState = IRenderer.State.STOPPED;
                }
            }
        } else {
            log.debug("[ACTION CALLBACK] SetPlaybackURI execution failed, track - {}. Will notify RemoteRenderer about error", track.getTitle());
            // A failed SetPlaybackURI goes to handleSetupResult with the response's status code.
            handleSetupResult(response.getStatusCode());
        }
    }

    /**
     * Only STOPPED and PLAYING reach this method in practice, since expectedState is only ever set
     * to one of those two.
     */
    private void proceedWithState(IRenderer.State changedState) {
        BasicRendererState newState;

        if (changedState.equals(IRenderer.State.STOPPED)) {
            newState = new StoppedState(renderer, track);
        } else if (changedState.equals(IRenderer.State.PLAYING)) {
            cancelTimeoutTimer();
            newState = new PlayingState(renderer, track);
        } else {
            throw new RuntimeException("Can't process unexpected state %s!");
        }

        renderer.changeState(newState);
        // Cleared so a repeat of the same event no longer matches in this instance.
        expectedState = null;
    }

    private void startTimeoutTimer() {
        log.info("Setup timeout timer if speaker will hang on with TRANSITIONING state");
        // fires after 20 seconds
        timeoutTask = renderer.schedule(new Runnable() {
            @Override
            public void run() {
                // Hands this instance to the renderer instead of diagnosing directly.
                renderer.postPendingDiagnostics(PrepareCurrentTrackState.this);
            }
        }, 20000L);
    }

    @Override
    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        log.debug("Received incoming event: {}", event);
        // The base class sees the event first. Only events it leaves unhandled and that carry a
        // state reach processRendererState, and those are then reported as handled.
        boolean handled = super.handleEvent(event);
        if(!handled && event.hasState()) {
            handled = true;
            processRendererState(event.getState());
        }
        return handled;
    }

    @Override
    public boolean handleResponse(int actionId, boolean success, BaseUpnpResponse response) {
        log.debug("Action response received, success: {}", success);
        boolean handled = true;
        // 7 - SetPlaybackURI, 4 - Play
        if (actionId == 7) {
            handleSetTrackResult(success, response);
        } else if (actionId == 4) {
            handlePlayResult(success);
        } else {
            // Other successful results are passed back as unhandled, while any other failed action
            // is treated the same as a failed track setup.
            if (success) {
                log.debug("Received action execution result ({}), but this is not action this state is interested of",
                        AbstractUpnpAction.getActionName(actionId));
                handled = false;
            } else {
                // received unexpected result for action execution, handle as 'Track URL setup problem'
                handleSetupResult(response.getStatusCode());
            }
        }

        return handled;
    }

    @Override
    public IRenderer.State getState() {
        // Reported as PREPARING for as long as this state is active.
        return IRenderer.State.PREPARING;
    }

    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        IRenderer.State speakerState = snapshot.getTransportState();
        IRenderer.TransportStatus speakerStatus = snapshot.getTransportStatus();
        AudioTrack speakerTrack = snapshot.getCurrentTrack();

        // Example: a speaker in PREPARING with status OK and the same remote URL gives allMatches,
        // and the renderer re-enters this same instance.
        boolean stateMatches = speakerState.equals(IRenderer.State.PREPARING);
        boolean statusMatches = speakerStatus.equals(IRenderer.TransportStatus.OK);
        boolean trackMatches = speakerTrack != null && track.getRemoteUrl().equals(speakerTrack.getRemoteUrl());

        log.debug("===== Result of comparing state with speaker =====");
        log.debug("= State matches - {} (actual - {})", stateMatches, speakerState);
        log.debug("= Status matches - {} (actual - {})", statusMatches, speakerStatus);
        log.debug("= Track urls matches - {} (actual - {})", trackMatches,
                (speakerTrack == null ? "NO-TRACK-ON-SPEAKER" : speakerTrack.getTitle()));

        boolean canResolve = true;
        boolean allMatches = stateMatches && statusMatches && trackMatches;
        // An ERROR_OCCURRED status takes precedence over every match and is reported as a setup
        // failure with status code 0.
        if (speakerStatus.equals(IRenderer.TransportStatus.ERROR_OCCURRED)) {
            handleSetupResult(0);
        } else if (allMatches) {
            renderer.changeState(this);
        } else if (trackMatches) {
            switch (speakerState) {
                case STOPPED:
                    renderer.changeState(new StoppedState(renderer, track));
                    break;
                case PREPARING:
                    renderer.changeState(new PrepareCurrentTrackState(renderer, track));
                    break;
                case PAUSED:
                    renderer.changeState(new PausedState(renderer, track, null));
                    break;
                case PLAYING:
                    renderer.changeState(new PlayingState(renderer, track));
                    break;
                case NO_MEDIA_PRESENT:
                    enterNoMediaState();
                    break;
                // Any other state leaves the renderer unchanged but still counts as resolved.
                default:
                    break;
            }
        } else {
            // A different track, or no track, on the speaker means this state cannot resolve it.
            canResolve = false;
        }

        return canResolve;
    }
}
