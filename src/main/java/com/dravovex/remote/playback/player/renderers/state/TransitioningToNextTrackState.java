/*
 * Follows a speaker moving to the next track and confirms that the track it ends up playing is
 * this state's track before entering PlayingState. A PLAYING event is checked against the speaker
 * URL first. On a mismatch a position-info request goes out, and its response decides between
 * playing, interrupted or self-diagnosis. PREPARING events are ignored as intermediate, and any
 * other state starts self-diagnosis.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.DidlContainer;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetPositionInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State while the speaker is switching to the next track. A following event with 'Playing' state
 * changes state to {@link PlayingState} once the track URL is confirmed.
 */
public class TransitioningToNextTrackState extends BasicRendererState {

    private final Logger log = LoggerFactory.getLogger(TransitioningToNextTrackState.class);

    private AudioTrack track;
    /**
     * Set while a position-info request sent by this state is outstanding; position responses are
     * acted on only while it is true.
     */
    private boolean checkingTrackUri;

    public TransitioningToNextTrackState(RemoteRenderer renderer, AudioTrack track) {
        super(renderer);
        this.track = track;
        log.debug("<<< constructor >>>");
    }

    private void checkTrackUri() {
        log.info("We've got expected PLAYING state, but seems that URL of track wasn't updated or wrong. Need to check CurrentTrackURI");
        checkingTrackUri = true;
        requestPositionInfo();
    }

    private void handlePlayingState() {
        log.info("Received expected state PLAYING");

        /* Ensure that speaker and we have same track */
        if (isSpeakerUrlMatching()) {
            enterPlayingState(track);
        } else {
            // A mismatched URL is not treated as an error yet; the speaker's current track URI is
            // fetched to decide.
            checkTrackUri();
        }
    }

    private void handlePositionInfo(ResponseGetPositionInfo response) {
        // A response without a track changes nothing and keeps checkingTrackUri set, so a later
        // position response is still examined.
        if (response.hasTrack()) {
            // The track metadata is parsed through the application-wide parser into a
            // DidlContainer and converted to an AudioTrack. That track is used only for the
            // validity check, while the URL comparison uses the separate track URI.
            AudioTrack speakerTrack = KefRemoteApplication.getParserHolderValue().deserialize(response.getTrackMetadata(), DidlContainer.class).toAudioTrack();
            String speakerTrackUrl = response.getTrackUri();

            /* An invalid speaker track interrupts playback of the current one */
            if (speakerTrack.isValid()) {
                // A valid speaker track with this state's remote URL lets playback proceed; any
                // other URL means the speaker is not on the expected next track.
                if (speakerTrackUrl.equals(track.getRemoteUrl())) {
                    enterPlayingState(track);
                } else {
                    enterSelfDiagnosticState("Expecting transition to next track, but actual track is not next");
                }
            } else {
                enterInterruptedState(track, null);
            }

            // Cleared after any decision, so later position responses are ignored.
            checkingTrackUri = false;
        }
    }

    private void handleTransitionState(IRenderer.State newState) {
        if (newState.equals(IRenderer.State.PLAYING)) {
            handlePlayingState();
        } else if (newState.equals(IRenderer.State.PREPARING)) {
            log.info("Received TRANSITIONING state, probably intermediate state, so nothing to do here");
        } else {
            log.info("Received unexpected '{}' state, need to actualize state from speaker", newState);
            enterSelfDiagnosticState("Unexpected state " + newState);
        }
    }

    @Override
    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        log.debug("Upnp event received: {}", event);
        boolean processed = super.handleEvent(event);
        if (!processed && event.hasState()) {
            processed = true;
            handleTransitionState(event.getState());
        }
        return processed;
    }

    @Override
    public boolean handleResponse(int actionId, boolean success, BaseUpnpResponse response) {
        // Position-info responses are always reported as handled, even when no check is pending.
        // All other actions return false.
        boolean handled = false;
        // 13 - GetPositionInfo
        if (actionId == 13) {
            ResponseGetPositionInfo positionInfo = (ResponseGetPositionInfo) response;
            if (checkingTrackUri) {
                handlePositionInfo(positionInfo);
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public IRenderer.State getState() {
        // PREPARING is reported throughout, the same value used while the current track is being
        // prepared.
        return IRenderer.State.PREPARING;
    }

    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        // Never resolves itself from a snapshot.
        return false;
    }
}
