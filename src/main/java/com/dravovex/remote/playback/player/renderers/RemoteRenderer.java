/*
 * Controls a remote UPnP AVTransport renderer through a swappable state object, a queue of UPnP
 * actions and incoming GENA events. Action results come back as Handler messages to
 * RendererActionsCallback, which lets the current state handle them first and otherwise processes
 * the Next, clear-next and SetNextAVTransportURI results itself. It then sends the response's
 * follow-up action or the next queued action. GENA events come through eventHandler, update the
 * shared avTransportSnapshot and are passed to the state, and a current track that isn't our own
 * switches the renderer to InterruptedState.
 */
package com.dravovex.remote.playback.player.renderers;

import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.persistence.interactors.IAudioTrackManager;
import com.dravovex.remote.playback.player.renderers.state.BasicRendererState;
import com.dravovex.remote.playback.player.renderers.state.IRendererState;
import com.dravovex.remote.playback.player.renderers.state.InterruptedState;
import com.dravovex.remote.playback.player.renderers.state.NoMediaPresentState;
import com.dravovex.remote.playback.player.renderers.state.PausedState;
import com.dravovex.remote.playback.player.renderers.state.PlayingState;
import com.dravovex.remote.playback.player.renderers.state.PrepareCurrentTrackState;
import com.dravovex.remote.playback.player.renderers.state.SelfDiagnosticState;
import com.dravovex.remote.playback.player.renderers.state.StoppedState;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.MetadataParser;
import com.dravovex.remote.playback.player.upnp.UpnpServiceAccessor;
import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetMediaInfo;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetPositionInfo;
import com.dravovex.remote.playback.player.upnp.actions.ActionNext;
import com.dravovex.remote.playback.player.upnp.actions.ActionStop;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEventSubscriber;
import com.dravovex.remote.playback.player.upnp.gena.DefaultSubscriptionCallback;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseSetTrack;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.gena.RemoteGENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.support.model.TransportAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteRenderer extends UpnpServiceAccessor implements IRenderer
{
	private final Logger logger = LoggerFactory.getLogger(RemoteRenderer.class);
	/**
	 * Single thread for delayed tasks from schedule(); dispose() shuts it down, so scheduling
	 * afterwards is rejected by the executor.
	 */
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	private IRendererEventsListener eventsListener;

	private IRenderer.IRendererInitializationListener initializationListener;

	private MetadataParser metadataParser;

	/**
	 * Refreshed by every GENA event and replaced entirely by resetState(); playNext() and
	 * updateNextTrack() read it.
	 */
	private AvTransportStateSnapshot avTransportSnapshot;

	/**
	 * Set in the constructor through changeState(), so it is non-null from then on; both callbacks
	 * consult it first.
	 */
	private IRendererState state;

	/**
	 * Track believed to be loaded in the renderer's next slot; updateNextTrack() drops it when the
	 * snapshot's next URI no longer matches.
	 */
	private AudioTrack nextTrack;

	/**
	 * Counts as a pending next in hasPendingNext(); clearNextTrack() resets it.
	 */
	private boolean setNextPending;

	/**
	 * Reset whenever a SetNextAVTransportURI result arrives, whether or not it succeeded.
	 */
	private boolean nextPreparing;

	/**
	 * Set by playNext() while the next track is still being prepared; onSetNextUriResult()
	 * consumes it on success and calls playNext() again.
	 */
	private boolean nextRequested;

	/**
	 * Once true, both Handler callbacks drop their messages, so late results and events change
	 * nothing.
	 */
	private boolean disposed;

	/**
	 * Given to the GENA subscriber so that events are handled on this Handler's thread; set to
	 * null in dispose().
	 */
	private Handler eventHandler;

	public RemoteRenderer(final ControlPoint controlPoint, final Service mediaRenderer,
			IAudioTrackManager audioTrackManager, Map<UpnpServiceAccessor, RemoteGENASubscription> subscriptionMap,
			String clientID) {
		super(controlPoint, mediaRenderer);

		logger.trace("<CONSTRUCT RENDERER>");

		this.avTransportSnapshot = new AvTransportStateSnapshot();
		this.actionQueue = new LinkedList<>();
		// Inherited handler; its callback receives the result of each executed action.
		this.handler = new Handler(new RendererActionsCallback());
		this.eventHandler = new Handler(new RendererEventsHandlerCallback());
		this.metadataParser = new MetadataParser(KefRemoteApplication.getParserHolderValue(), audioTrackManager);

		// Start in diagnostic state until the renderer is initialized
		changeState(new SelfDiagnosticState(this, null, "RemoteRenderer just constructed, need initialization"));
	}

	/**
	 * Switches to InterruptedState only when the snapshot's current track exists and is not our
	 * own; a null track is not treated as interception.
	 */
	private void checkControlInterception() {
		AudioTrack snapshotTrack = avTransportSnapshot.getCurrentTrack();

		// A current track in the AVTransport service that isn't one of ours means
		// playback is being controlled from elsewhere
		if (snapshotTrack != null && !snapshotTrack.isOwnTrack()) {
			logger.info("Control interception detected");

			// Read before changeState() replaces the state, so InterruptedState keeps the track
			// that was playing when control was taken.
			AudioTrack interuptedTrack = state.getTrack();
			changeState(new InterruptedState(this, interuptedTrack));
		}
	}

	/**
	 * Keeps nextTrack in step with the renderer: a known next track whose remote URL differs from
	 * the snapshot's next URI is dropped, and with no known next track the snapshot's next track
	 * is adopted only if it is our own.
	 */
	private void updateNextTrack() {
		if (nextTrack != null) {
			if (!nextTrack.getRemoteUrl().equals(avTransportSnapshot.getNextTrackUri())) {
				logger.debug("NextTrack URL doesn't match one in AVTransport service, so clean it up");
				nextTrack = null;
			} else {
				logger.debug("All is ok, NextTrack URI matches URI of AVTransport Service snapshot");
			}
		} else {
			AudioTrack snapshotNextTrack = avTransportSnapshot.getNextTrack();
			if (snapshotNextTrack != null && snapshotNextTrack.isOwnTrack()) {
				nextTrack = snapshotNextTrack;
			}
		}
	}

	// == RENDERER ACTIONS CALLBACK =================================================
	private class RendererActionsCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(final Message message) {
			// Cleared before the disposed check so the base class sees no action in flight even
			// when the result is dropped.
			busy = false;
			currentAction = null;
			if (disposed) {
				return false;
			}

			BaseUpnpResponse response = (BaseUpnpResponse) message.obj;
			// what == 0 means success; arg1 carries the action id that the state and the switch
			// below use.
			boolean success = message.what == 0;

			// The state gets the first chance at the result; the switch below runs only when the
			// state did not use it.
			boolean actionResultWasProcessed = state.handleResponse(message.arg1,
					success, response);

			logger.debug("Current state ({}) processed action ({})",
					state.getClass().getSimpleName(), actionResultWasProcessed);

			if (!actionResultWasProcessed) {
				switch (message.arg1) {
					case 2: // Next
						onNextActionResult(success, (ResponseSetTrack) response);
						break;
					case 14: // clear next track URI
						clearNextTrack();
						break;
					case 6: // SetNextAVTransportURI
						onSetNextUriResult(success, (ResponseSetTrack) response);
						break;
					default:
						logger.trace("Action '{}' result received, but nobody interested in result", AbstractUpnpAction.getActionName(message.arg1));
						break;
				}
			}
			// Run the follow-up action the response asks for, otherwise continue with the queue
			if (response.hasAction()) {
				AbstractUpnpAction newAction = response.getAction();
				submitAction(newAction);
			} else {
				executeNextAction();
			}

			// The message is reported as handled on every non-disposed path, whatever the action.
			return true;
		}
	}

	/**
	 * True while a SetNextAVTransportURI is in flight or a set-next is pending, which blocks
	 * playNext() from sending Next.
	 */
	private boolean hasPendingNext() {
		return nextPreparing || setNextPending;
	}

	// == GENA EVENTS HANDLER CALLBACK ==============================================
	private class RendererEventsHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(final Message msg) {
			if (disposed) {
				logger.warn("RemoteRenderer is already disposed, won't process event");
				return false;
			}
			boolean handled = false;
			// Any other what value is left unhandled and returns false.
			switch (msg.what) {
				case 1: // event received
					AvTransportEvent event = (AvTransportEvent) msg.obj;
					onAvTransportEvent(event);
					handled = true;
					break;
				case 2: // event missed
					onGenaEventMissed();
					handled = true;
					break;
			}
			return handled;
		}
	}

	private void onGenaEventMissed() {
		logger.warn("Gena event missed");
	}

	private void onAvTransportEvent(final AvTransportEvent event){
		logger.trace("GENA event received: {}", event);
		// The parentheses keep the || inside the &&, so both PREPARING and PLAYING need
		// hasState() to fire onPlaybackStarted.
		if (event.hasState()
				&& (event.getState() == IRenderer.State.PREPARING
				|| event.getState() == IRenderer.State.PLAYING))
		{
			IRendererEventsListener eventsListener = this.eventsListener;
			if (eventsListener != null) {
				eventsListener.onPlaybackStarted();
			}
		}
		// Updated before the state sees the event, so the state and checkControlInterception()
		// read the new values.
		avTransportSnapshot.update(event);

		if (!event.shouldBeIgnored()) {
			state.handleEvent(event);
			logger.trace("Current state '{}' processed incoming event", state.getClass().getSimpleName());

			// Despite the name, this is true when the state is neither diagnostic nor interrupted,
			// so interception is checked only from normal states and InterruptedState is not
			// entered again.
			boolean isIntercepted = !(state instanceof SelfDiagnosticState || state instanceof InterruptedState);
			if (isIntercepted && event.hasTrackChanged()) {
				checkControlInterception();
			}
		}
	}

	/**
	 * Only failure reaches the listener, as an error code; success relies on later GENA events to
	 * report the track change.
	 */
	private void onNextActionResult(final boolean success, final ResponseSetTrack response) {
		logger.debug("[ACTION CALLBACK] Upnp action \"Next\" executed, should play track: {}", response.getTrack().getTitle());

		if (!success) {
			notifyErrorCode(response.getStatusCode());
		}
	}

	private void clearNextTrack() {
		logger.debug("[ACTION CALLBACK] Next track was cleared!");
		nextTrack = null;
		setNextPending = false;
	}

	/**
	 * On success the response's track becomes nextTrack, and a Next requested during preparation
	 * is sent now; on failure nextTrack is left as it was and the listener receives the status
	 * code.
	 */
	private void onSetNextUriResult(final boolean success, final ResponseSetTrack response) {
		AudioTrack track = response.getTrack();
		nextPreparing = false;
		if (success) {
			logger.debug("[ACTION CALLBACK] \"SetNextPlaybackURI\" was successfully executed, track - {}", track.getTitle());
			nextTrack = response.getTrack();

			if (nextRequested) {
				nextRequested = false;
				playNext();
			}
		} else {
			logger.warn("[ACTION CALLBACK] \"SetNextPlaybackURI\" request was failed");

			IRendererEventsListener eventsListener = this.eventsListener;
			if (eventsListener != null) {
				eventsListener.onError(response.getStatusCode());
			}
		}
	}

	/**
	 * The parameter shadows the state field; the initialization listener is told before the
	 * snapshot is installed and the state is rebuilt from it.
	 */
	public void resetState(final AvTransportStateSnapshot state) {
		logger.debug("Reset renderer state");

		IRendererInitializationListener initializationListener = this.initializationListener;
		if (initializationListener != null) {
			initializationListener.onInitialized();
		}

		avTransportSnapshot = state;
		// Built from the new snapshot first, so that updateNextTrack() below compares against the
		// same snapshot.
		changeState(createState(avTransportSnapshot.getTransportState(), avTransportSnapshot.getCurrentTrack()));
		updateNextTrack();
	}

	/**
	 * A null track always gives NoMediaPresentState. Otherwise, for example, PAUSED with a track
	 * gives PausedState(track, null), and any state outside the five listed, such as
	 * CONTROL_INTERCEPTED, throws.
	 */
	private BasicRendererState createState(final IRenderer.State state, final AudioTrack track) {
		if (track != null) {
			logger.debug("Current track isn't null, processing state {}s'", state);
			switch (state) {
				case NO_MEDIA_PRESENT:
					return new NoMediaPresentState(this);
				case PAUSED:
					return new PausedState(this, track, null);
				case PLAYING:
					return new PlayingState(this, track);
				case PREPARING:
					return new PrepareCurrentTrackState(this, track);
				case STOPPED:
					return new StoppedState(this, track);
				default:
					throw new IllegalArgumentException("Unknown state - " + state);
			}
		} else {
			return new NoMediaPresentState(this);
		}
	}

	@Override
	protected DefaultSubscriptionCallback createSubscriptionCallback() {
		// The subscriber posts parsed events to eventHandler, where RendererEventsHandlerCallback
		// handles them.
		return new AvTransportEventSubscriber(service, this, eventHandler, metadataParser);
	}

	@Override
	protected String getTag() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Marks the renderer disposed before anything else, so callbacks that are already queued are
	 * dropped, then detaches the listeners and the scheduler.
	 */
	public void dispose(boolean keepSubscription, boolean stopPlayback) {
		logger.info("Disposing...");
		disposed = true;
		eventsListener = null;
		eventHandler = null;

		scheduler.shutdownNow();

		metadataParser = null;

		initializationListener = null;

		if (!(state instanceof InterruptedState) && stopPlayback) {
			logger.debug("RemoteRenderer will stop playback first");
			// Unless playback was taken over elsewhere, stop it before disposing
			actionQueue.clear();
			submitAction(new ActionStop(service));
		} else {
			logger.debug("RemoteRenderer will keep playback");
		}

		super.dispose(keepSubscription);

		logger.info("Disposed!");
	}

	@Override
	protected void prepareAction(AbstractUpnpAction action) {
		logger.debug("Action sent to execution, Class ({}), UpnpName ({})", action.getClass().getSimpleName(), action.getAction().getName());
	}

	/**
	 * delay is in milliseconds.
	 */
	public ScheduledFuture<?> schedule(final Runnable task, final long delay) {
		return scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
	}

	public MetadataParser getMetadataParser() {
		return metadataParser;
	}

	// Renderer actions
	//------------------

	public AudioTrack getNextTrack() {
		return nextTrack;
	}

	public Service getService() {
		return service;
	}

	public AvTransportStateSnapshot getAvTransportSnapshot() {
		return avTransportSnapshot;
	}

	public boolean supportsAction(TransportAction action) {
		return avTransportSnapshot != null && avTransportSnapshot.isActionSupported(action);
	}

	/**
	 * Next is sent only when the renderer supports it, a next track is known and nothing is
	 * pending. While the next track is being prepared the request is remembered, and in any other
	 * case it is dropped.
	 */
	public void playNext() {
		logger.debug("Next called");
		if (avTransportSnapshot.isActionSupported(TransportAction.Next)
				&& nextTrack != null && !hasPendingNext())
		{
			logger.debug("Next track was prepared, so enqueue NEXT action");
			enqueueAction(new ActionNext(service, nextTrack));
			return;
		} else if (nextPreparing) {
			logger.debug("Next will be called automatically after preparation");
			nextRequested = true;
		} else {
			logger.debug("Next was called, but next track neither prepared or will be");
		}
	}

	@Override
	protected void queueAction(AbstractUpnpAction action) {
		((LinkedList) actionQueue).addFirst(action);
	}

	/**
	 * Runs the action at once when idle, otherwise ahead of the queued ones.
	 */
	public void executeAction(AbstractUpnpAction action) {
		submitAction(action);
	}

	/**
	 * Queued only when no GetMediaInfo is waiting already.
	 */
	public void executeMediaInfoAction(ActionGetMediaInfo action) {
		enqueueIfAbsent(action);
	}

	/**
	 * Replaces any GetPositionInfo still waiting, so only the newest position request is sent.
	 */
	public void executePositionInfoAction(ActionGetPositionInfo action) {
		enqueueReplacing(action);
	}

	// Renderer Events notifiers
	//--------------------------
	public void notifyProgress(final int position, final int duration) {
		IRendererEventsListener eventsListener = this.eventsListener;
		if (eventsListener != null) {
			eventsListener.onProgress(position, duration);
		}
	}

	/**
	 * The current state stops first, then the listener is told.
	 */
	public void onStopped() {
		stopRenderer();
		IRendererEventsListener eventsListener = this.eventsListener;
		if (eventsListener != null) {
			eventsListener.onStopped();
		}
	}

	public void onPlaybackEnded() {
		IRendererEventsListener eventsListener = this.eventsListener;
		if (eventsListener != null) {
			eventsListener.onPlaybackCompleted();
		}
	}

	public void notifyTrackChanged(final AudioTrack track) {
		IRendererEventsListener eventsListener = this.eventsListener;
		if (eventsListener != null) {
			eventsListener.onTrackChanged(track);
		}
	}

	public void notifyErrorCode(int errorCode){
		IRendererEventsListener eventsListener = this.eventsListener;
		if (eventsListener != null) {
			eventsListener.onError(errorCode);
		}
	}

	public void onReady() {
	}

	public void changeState(IRendererState state) {
		logger.debug("[STATE] Renderer state was changed to '{}'", state.getClass().getSimpleName());
		if ((state.getTrack() == null || state.getState() != IRenderer.State.PLAYING)
				&& state.getState() != IRenderer.State.CONTROL_INTERCEPTED
				&& state.getState() != IRenderer.State.PLAYING_ON_ANOTHER_CLIENT
				&& state.getState() != IRenderer.State.STOPPED
				&& state.getState() != IRenderer.State.PAUSED
				&& state.getState() != IRenderer.State.ERROR
				&& state.getState() != IRenderer.State.NO_MEDIA_PRESENT)
		{
		}
		this.state = state;

		IRendererEventsListener eventsListener = this.eventsListener;
		// States whose getState() is null are installed but not reported to the listener.
		if (eventsListener != null && state.getState() != null) {
			eventsListener.onStateChanged(this.state.getState());
		}
	}

	/**
	 * Posted to the action handler, so diagnostics start only after the message being handled now
	 * has finished.
	 */
	public void postPendingDiagnostics(final BasicRendererState pendingState) {
		handler.post(new Runnable()
		{
			@Override
			public void run() {
				pendingState.enterSelfDiagnosticState("remote renderer started pending diagnostics");
			}
		});
	}

	/**
	 * How stopping works depends on the current state, which handles it through stop().
	 */
	public void stopRenderer() {
		logger.info("Stop was called");
		state.stop();
	}
}
