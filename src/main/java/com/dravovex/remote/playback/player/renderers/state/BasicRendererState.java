/*
 * Shared base for the renderer states. It holds the renderer, turns transport-error events into
 * the setup-error state, and offers helpers that build a successor state and install it through
 * renderer.changeState. diagnose is the recovery path: it first lets the concrete state match the
 * speaker snapshot via tryResolveState, then checks whether the speaker has moved on to the
 * expected next track, then whether a foreign track is playing, and otherwise asks the renderer to
 * resync from the snapshot. Next-track lookups prefer the renderer's own next track and fall back
 * to the snapshot's.
 */
package com.dravovex.remote.playback.player.renderers.state;

import android.text.TextUtils;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetMediaInfo;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetPositionInfo;
import com.dravovex.remote.playback.player.upnp.actions.ActionStop;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;

import org.jupnp.support.model.TransportAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasicRendererState implements IRendererState{

	protected RemoteRenderer renderer;
	private final Logger logger = LoggerFactory.getLogger(BasicRendererState.class);

	public BasicRendererState(RemoteRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public boolean handleEvent(AvTransportEvent event) {
		if (isErrorEvent(event)) {
			handleSetupResult(0);
			return true;
		}
		return false;
	}

	protected boolean isErrorEvent(AvTransportEvent event) {
		return event.hasTransportStatus() && event.getTransportStatus().equals(IRenderer.TransportStatus.ERROR_OCCURRED);
	}

	public void diagnose(AvTransportStateSnapshot snapshot) {
		logger.debug("Diagnostic info received, analyzing it...");
		// A subclass that recognises the snapshot wins before the generic next-track and
		// interception checks run.
		if (!tryResolveState(snapshot)) {
			if (isSnapshotTrackCurrent(snapshot)) {
				logger.debug("Diagnostic - playback was switched to another track");
				enterPlayingState(renderer.getNextTrack() != null ? renderer.getNextTrack() : renderer.getAvTransportSnapshot().getNextTrack());
			} else if (isTrackPlayable(snapshot)) {
				logger.debug("Diagnostic - control was intercepted");
				enterInterruptedState(getTrack(), null);
			} else {
				logger.warn("Diagnostic - unrecoverable state, sync renderer with speaker");
				renderer.resetState(snapshot);
			}
		} else {
			logger.debug("Diagnostic - current speaker state fixed problematic situation by itself");
		}
	}

	/**
	 * Implementations return true when they have already settled the state, possibly by switching
	 * it; false hands control back to diagnose.
	 */
	protected abstract boolean tryResolveState(AvTransportStateSnapshot snapshot);

	/**
	 * An error code of 0 means the current track failed to set up: the error state is installed
	 * before playback end is reported, while any other code is only passed on to the renderer.
	 */
	protected void handleSetupResult(int errorCode) {
		if (errorCode == 0) {
			CurrentTrackSetupErrorState state = new CurrentTrackSetupErrorState(renderer);
			renderer.changeState(state);
			renderer.onPlaybackEnded();
		} else {
			renderer.notifyErrorCode(errorCode);
		}
	}

	private boolean isSnapshotTrackCurrent(AvTransportStateSnapshot snapshot) {
		String restoredTrackUri = snapshot.getCurrentTrackUri();
		AudioTrack nextTrack;

		if (renderer.getNextTrack() != null) {
			nextTrack = renderer.getNextTrack();
		} else {
			nextTrack = renderer.getAvTransportSnapshot().getNextTrack();
		}
		// False when no next track is known from either source.
		return nextTrack != null && nextTrack.getRemoteUrl().equals(restoredTrackUri);
	}

	private boolean isTrackPlayable(AvTransportStateSnapshot snapshot) {
		AudioTrack track = snapshot.getCurrentTrack();
		// True only when a track is present and its isOwnTrack is false.
		return track != null && !track.isOwnTrack();
	}

	protected void requestMediaInfo() {
		ActionGetMediaInfo action = new ActionGetMediaInfo(renderer.getService(), renderer.getMetadataParser());
		renderer.executeMediaInfoAction(action);
	}

	protected void requestPositionInfo() {
		ActionGetPositionInfo action = new ActionGetPositionInfo(renderer.getService());
		renderer.executePositionInfoAction(action);
	}

	public void enterSelfDiagnosticState(String message) {
		SelfDiagnosticState selfDiagnosticState = new SelfDiagnosticState(renderer,
				this, message);
		renderer.changeState(selfDiagnosticState);
	}

	protected void enterInterruptedState(AudioTrack track, PlayingState.PlaybackProgressCounter counter) {
		InterruptedState state = new InterruptedState(renderer, track);
		renderer.changeState(state);
	}

	protected void enterNoMediaState() {
		NoMediaPresentState noMediaPresentState = new NoMediaPresentState(renderer);
		renderer.changeState(noMediaPresentState);
	}

	/**
	 * The new state is installed before the track change is announced.
	 */
	protected void enterPlayingState(AudioTrack newTrack) {
		PlayingState playingState = new PlayingState(renderer, newTrack);
		renderer.changeState(playingState);
		renderer.notifyTrackChanged(newTrack);
	}

	protected boolean isSpeakerUrlMatching() {
		String speakerUrl = renderer.getAvTransportSnapshot().getCurrentTrackUri();
		AudioTrack nextTrack;

		if (renderer.getNextTrack() != null) {
			nextTrack = renderer.getNextTrack();
		} else {
			nextTrack = renderer.getAvTransportSnapshot().getNextTrack();
		}

		// An empty or null speaker URL never matches, even if the next track's URL is also empty.
		return !TextUtils.isEmpty(speakerUrl) && nextTrack != null && speakerUrl.equals(nextTrack.getRemoteUrl());
	}

	@Override
	public AudioTrack getTrack() {
		return null;
	}

	@Override
	public void stop() {
		logger.debug("=> Stop");
		// Stop is sent only if the renderer reports it as an allowed transport action; otherwise
		// the call just logs.
		if (renderer.supportsAction(TransportAction.Stop)) {
			renderer.executeAction(new ActionStop(renderer.getService()));
		} else {
			logger.debug("Action Stop is not allowed now, so ignore this command");
		}
	}
}
