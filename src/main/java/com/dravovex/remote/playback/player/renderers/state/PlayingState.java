/*
 * Drives a track that is playing on the speaker: it reads position responses into a progress
 * counter, reports progress to the renderer, and maps transport events to the next state.
 * Responses to Pause, Stop and Seek set expectedState. While an expectation is set, each event
 * state first goes through handleExpectedState; anything it doesn't claim, and every event when no
 * expectation is set, goes to dispatchStateChange, where STOPPED and PREPARING get checks and
 * other states trigger diagnostics. Track-change events and ambiguous stops defer the decision to
 * the next GetPositionInfo response through the awaitingTrackInfo and awaitingStopCheck flags.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.DidlContainer;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetPositionInfo;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayingState extends BasicRendererState {

    // Stop, Pause, Seek, GetPositionInfo, Next
    private static final List<Integer> SUPPORTED_ACTIONS = Arrays.asList(
            9, 3, 12, 13, 2
    );
    private final Logger logger = LoggerFactory.getLogger(PlayingState.class);
    /**
     * Shared with PausedState and with the PlayingState that follows a resume, so position history
     * survives pauses; a new one is made only when none is passed in.
     */
    private PlaybackProgressCounter progressCounter;
    private AudioTrack track;
    /**
     * Set from action responses and cleared when handleExpectedState consumes a stop, pause or
     * seek completion; while non-null it changes how event states are read.
     */
    private IRenderer.State expectedState;
    /**
     * True from a successful Seek response until the speaker reports PLAYING; in that window
     * progress updates are suppressed and PAUSED, PREPARING and STOPPED are treated as
     * intermediate.
     */
    private boolean seekInProgress;
    private boolean seekPending;
    /**
     * Both flags are one-shot: each is cleared by the first successful position response that can
     * answer it, which for awaitingTrackInfo means one that has a track.
     */
    private boolean awaitingTrackInfo;
    private boolean awaitingStopCheck;

    public PlayingState(RemoteRenderer renderer, AudioTrack track) {
        this(renderer, track, null);
    }

    public PlayingState(RemoteRenderer renderer, AudioTrack track, PlaybackProgressCounter progressCounter) {
        super(renderer);
        this.progressCounter = progressCounter == null ? new PlaybackProgressCounter() : progressCounter;
        this.track = track;
        logger.debug("<<< constructor >>> Track '{}' is playing ", track.getTitle());
    }

    /**
     * On a failed Next, or when no next track is known from either source, the state stays
     * unchanged.
     */
    private void onNextTrackAction(boolean result) {
        AudioTrack nextTrack;
        if (renderer.getNextTrack() != null) {
            nextTrack = renderer.getNextTrack();
        } else {
            nextTrack = renderer.getAvTransportSnapshot().getNextTrack();
        }

        //returned with success and desired track is found
        if (result && nextTrack != null) {
            TransitioningToNextTrackState state = new TransitioningToNextTrackState(renderer, nextTrack);
            renderer.changeState(state);
        }
    }

    private void onPositionInfo(boolean result, ResponseGetPositionInfo response) {
        // Progress is refreshed and reported only outside a seek, so positions taken during the
        // jump are not pushed to the renderer.
        if (result && !seekInProgress && !seekPending) {
            progressCounter.update(response);
            // The value is per mille: 1000 means the position has reached the duration.
            int percentage = progressCounter.percentage;
            logger.trace("Received new playing position: '{}/1000'", percentage);
            renderer.notifyProgress(percentage, (int) progressCounter.remaining);
        }

        if (result && awaitingTrackInfo && response.hasTrack()) {
            awaitingTrackInfo = false;
            checkTrackChanged(response.getTrackUri(), response.getTrackMetadata());
        }

        if (result && awaitingStopCheck) {
            awaitingStopCheck = false;
            checkStoppedPosition(response);
        }
    }

    /**
     * Used both for a finished track and for a speaker stuck at position 0; it switches to
     * StoppedState and then reports the stop.
     */
    private void onPlaybackCompleted() {
        StoppedState state = new StoppedState(renderer, track);
        renderer.changeState(state);
        renderer.onStopped();
    }

    private void onTransitioningState() {
        AudioTrack desiredTrack;
        if (renderer.getNextTrack() != null) {
            desiredTrack = renderer.getNextTrack();
        } else {
            desiredTrack = renderer.getAvTransportSnapshot().getNextTrack();
        }
        int percentage = progressCounter.percentage;
        // With a next track known, a per mille of 0 or 951 and above counts as an automatic move
        // to the next track; 500 (mid-track) or a missing next track sends the renderer to
        // diagnostics.
        if (desiredTrack == null || (percentage <= 950 && percentage != 0)) {
            enterSelfDiagnosticState(String.format("PlayingState received TRANSITIONING state, but " +
                    "this doesn't look like switch to next track. " +
                    "Details: (%s) (%d)", (desiredTrack != null) ? desiredTrack.getTitle() : "NULL NEXT TRACK", percentage));
        } else {
            AutotransitionToNextTrackState transitioningState = new AutotransitionToNextTrackState(renderer, desiredTrack);
            renderer.changeState(transitioningState);
        }
    }

    private void onStoppedState() {
        int percentage = progressCounter.percentage;
        // Only per mille values of 0 and 1000 pass this test; for example 999 (position 179900 of
        // 180000) defers the decision to the next position response.
        if (percentage % 1000 == 0) {
            logger.info("This is current track and RelCount = 0, so consider playback as completed");
            onPlaybackCompleted();
        } else {
            logger.info("Playback stopped but playback percentage is '{}', so we need " +
                    "to GetPositionInfo and check if it was really completed", percentage);
            awaitingStopCheck = true;
        }
    }

    private void checkStoppedPosition(ResponseGetPositionInfo response) {
        boolean isTrackCompleted = false;
        String stoppedUri = response.getTrackUri();
        // Completion needs the reported relative count to be a multiple of 1000 (0 included) and
        // the reported URI to be this track's; anything else goes to diagnostics.
        if (response.getRelCount() % 1000 == 0 && track.getRemoteUrl().equals(stoppedUri)) {
            isTrackCompleted = true;
        }

        if (isTrackCompleted) {
            logger.info("Track was played completely, so transitioning to stopped state");
            onPlaybackCompleted();
        } else {
            logger.info("Position info rel count '{}', but state is stopped, " +
                    "need diagnostic", response.getRelCount());
            enterSelfDiagnosticState("Track was stopped, but doesn't completed");
        }
    }

    private void checkTrackChanged(String newUri, String metadata) {
        // The metadata from the position response is deserialized into a track so its ownership
        // can be tested.
        AudioTrack currentTrack = KefRemoteApplication.getParserHolderValue().deserialize(metadata, DidlContainer.class).toAudioTrack();

        // A track whose isOwnTrack is false means another controller took over, so the interrupted
        // state is entered.
        if (currentTrack.isOwnTrack()) {
            AudioTrack nextTrack;
            if (renderer.getNextTrack() != null) {
                nextTrack = renderer.getNextTrack();
            } else {
                nextTrack = renderer.getAvTransportSnapshot().getNextTrack();
            }

            // The same URL keeps everything as is; the next track's URL is adopted in place,
            // updating track without leaving PlayingState; any other URL goes to diagnostics.
            if (newUri.equals(track.getRemoteUrl())) {
                logger.info("This is the same track played before, so do nothing");
            } else if (nextTrack != null && newUri.equals(nextTrack.getRemoteUrl())) {
                logger.info("Seems that user switched to next track manually");
                renderer.notifyTrackChanged(nextTrack);
                track = nextTrack;
            } else {
                enterSelfDiagnosticState("Checking if track changed to next, but unexpected " +
                        "situation occurred");
            }
        } else {
            enterInterruptedState(track, progressCounter);
        }
    }

    /**
     * Called only while expectedState is set, yet the branch depends on newState and
     * seekInProgress, not on which state was expected; false lets dispatchStateChange decide.
     * Example: during a seek, STOPPED is swallowed and expectedState stays PLAYING until PLAYING
     * arrives.
     */
    private boolean handleExpectedState(IRenderer.State newState) {
        boolean result = false;
        logger.info("Handle expected renderer state - {}", newState);
        if (newState.equals(IRenderer.State.STOPPED) && !seekInProgress) {
            logger.info("State STOPPED and SEEK is not in progress, " +
                    "so we consider that playback was stopped by user");
            StoppedState state = new StoppedState(renderer, track);
            renderer.changeState(state);
            expectedState = null;
            result = true;
        } else if (newState.equals(IRenderer.State.PAUSED) && !seekInProgress) {
            logger.info("State PAUSED and SEEK is not in progress, so we consider " +
                    "that playback was paused by user");
            PausedState state = new PausedState(renderer, track, progressCounter);
            renderer.changeState(state);
            expectedState = null;
            result = true;
        } else if (newState.equals(IRenderer.State.PLAYING) && seekInProgress) {
            logger.info("State PLAYING and SEEK is in progress, we consider this as completion " +
                    "of SEEK action");
            seekInProgress = false;
            expectedState = null;
            result = true;
        } else if ((newState.equals(IRenderer.State.PAUSED)
                || newState.equals(IRenderer.State.PREPARING)
                || newState.equals(IRenderer.State.STOPPED))
                && seekInProgress) {
            logger.info("State '{}' was received during execution of SEEK, consider this as intermediate state and don't notify UI ", newState);
            result = true;
        }
        return result;
    }

    /**
     * Reached with no expectation set or when handleExpectedState declined; PLAYING itself lands
     * in diagnostics here.
     */
    private void dispatchStateChange(IRenderer.State newState, AvTransportEvent event) {
        if (newState.equals(IRenderer.State.STOPPED)) {
            onStoppedState();
        } else if (newState.equals(IRenderer.State.PREPARING)) {
            onTransitioningState();
        } else {
            enterSelfDiagnosticState("PlayingState handling unexpected state " + newState);
        }
    }

    /**
     * A failed Pause or Stop clears any expectation, so later events go straight to
     * dispatchStateChange.
     */
    private void setPausedExpectation(boolean result) {
        expectedState = result ? IRenderer.State.PAUSED : null;
    }

    /**
     * A failed Seek leaves expectedState and seekInProgress unchanged; seekPending is cleared
     * either way.
     */
    private void onSeekResult(boolean result) {
        if (result) {
            seekInProgress = true;
            expectedState = IRenderer.State.PLAYING;
        }
        seekPending = false;
    }

    private void setStoppedExpectation(boolean result) {
        expectedState = result ? IRenderer.State.STOPPED : null;
    }

    @Override
    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        // An error event is fully handled by the base class, so neither the track-change flag nor
        // the state logic runs for it.
        boolean result = super.handleEvent(event);
        // The next position response tells whether the reported track is the next one or
        // another controller's.
        if (!result && event.hasTrackChanged()) {
            awaitingTrackInfo = true;
        }
        if (!result && event.hasState()) {
            result = true;
            IRenderer.State newState = event.getState();
            if (expectedState == null || !handleExpectedState(newState)) {
                dispatchStateChange(newState, event);
            }
        }
        return result;
    }

    @Override
    public boolean handleResponse(int actionCode, boolean success, BaseUpnpResponse response) {
        // Codes outside the supported list return false without any processing.
        boolean result = SUPPORTED_ACTIONS.contains(actionCode);
        logger.debug("Received notification about execution of '{}', will process result - {}", AbstractUpnpAction.getActionName(actionCode), result);
        if (result) {
            switch (actionCode) {
                case 2: // Next
                    onNextTrackAction(success);
                    break;
                case 3: // Pause
                    setPausedExpectation(success);
                    break;
                case 13: // GetPositionInfo
                    onPositionInfo(success, (ResponseGetPositionInfo) response);
                    break;
                case 12: // Seek
                    onSeekResult(success);
                    break;
                case 9: // Stop
                    setStoppedExpectation(success);
                    break;
            }
        }
        return result;
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.PLAYING;
    }

    /**
     * There are three outcomes. An ERROR_OCCURRED status enters the setup-error state. A PLAYING
     * speaker with OK status and this track's URL reinstalls this state. The same URL in another
     * state picks the matching state, leaving the current one for unlisted states. It returns
     * false only when the URL differs or the speaker has no track.
     */
    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        IRenderer.State state = snapshot.getTransportState();
        IRenderer.TransportStatus status = snapshot.getTransportStatus();
        AudioTrack track = snapshot.getCurrentTrack();
        boolean playing = state.equals(IRenderer.State.PLAYING);
        boolean statusOk = status.equals(IRenderer.TransportStatus.OK);
        boolean trackUrlMatches = track != null && this.track.getRemoteUrl().equals(track.getRemoteUrl());
        logger.debug("===== Result of comparing state with speaker =====");
        logger.debug("= State matches - {} (actual - {})", playing, state);
        logger.debug("= Status matches - {} (actual - {})", statusOk, status);
        logger.debug("= Track urls matches - {} (actual - {})", trackUrlMatches, track != null ? track.getTitle() : "NO-TRACK-ON-SPEAKER");
        boolean resolved = playing && statusOk && trackUrlMatches;
        if (status.equals(IRenderer.TransportStatus.ERROR_OCCURRED)) {
            handleSetupResult(0);
            resolved = true;
        } else if (resolved) {
            renderer.changeState(this);
        } else if (trackUrlMatches) {
            switch (state) {
                case STOPPED:
                    renderer.changeState(new StoppedState(renderer, this.track));
                    break;
                case PREPARING:
                    renderer.changeState(new PrepareCurrentTrackState(renderer, this.track));
                    break;
                case PAUSED: {
                    renderer.changeState(new PausedState(renderer, this.track, progressCounter));
                    break;
                }
                case NO_MEDIA_PRESENT:
                    enterNoMediaState();
                    break;
                default:
            }
            resolved = true;
        }
        return resolved;
    }

    /**
     * Inner, non-static class: each counter stays tied to the PlayingState that created it, so its
     * URL check and hang handling use that instance's track and transitions even after being
     * handed to PausedState or a later PlayingState.
     */
    public class PlaybackProgressCounter {

        long duration;

        long remaining;

        long position;

        int percentage;

        long lastPosition;

        /**
         * Counts consecutive updates with an unchanged position; reset on any change and again
         * once it reaches 3.
         */
        int unchangedCount;

        void update(ResponseGetPositionInfo responseGetPositionInfo) {
            String uri = responseGetPositionInfo.getTrackUri();
            // A null URI is accepted as this track; a different URI leaves every field untouched.
            if (uri == null || uri.equals(track.getRemoteUrl())) {
                duration = responseGetPositionInfo.getTrackDuration();
                position = responseGetPositionInfo.getRelCount();
                // lastPosition starts at 0, so a first update at position 0 already counts as
                // unchanged.
                if (position == lastPosition) {
                    checkPositionHang();
                } else {
                    unchangedCount = 0;
                    lastPosition = position;
                }
                remaining = duration - position;
                // Example: position 90000 of duration 180000 gives 500. With float division, a
                // duration of 0 yields 0 for position 0 and Integer.MAX_VALUE otherwise, since NaN
                // casts to 0 and infinity to the int maximum.
                percentage = (int) (1000 * (((float) position) / duration));
            } else {
                logger.warn("Position info received, but, seems for some other track");
            }
        }

        /**
         * Example: on a fresh counter, updates at 0, 0, 0 reach the third unchanged reading and
         * treat the track as finished; a stall at any other position for three updates triggers
         * diagnostics.
         */
        void checkPositionHang() {
            if (++unchangedCount == 3) {
                unchangedCount = 0;
                if (position == 0) {
                    logger.warn("Seems like Speaker is hung in PLAYING state with position == 0, switch to next track");
                    onPlaybackCompleted();
                } else {
                    enterSelfDiagnosticState("Last 3 times position info returned same value, need to check if speaker is hanged on");
                }
            }
        }
    }

}
