/*
 * Queries the speaker for transport info, then media info, then available transport actions, one
 * request at a time, and hands the combined snapshot to the state that asked for diagnosis. Each
 * stage is started by the previous stage's successful response. handleResponse ignores a stage's
 * response until the stage before it has stored its result. A failed or empty response is retried
 * up to three times per stage, after which the renderer is told it is ready and no snapshot is
 * built. Events that arrive in the meantime are applied to whatever responses are already stored.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetTransportActions;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetTransportInfo;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetMediaInfo;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetTransportActions;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetTransportInfo;

import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelfDiagnosticState extends BasicRendererState {

    private final Logger log = LoggerFactory.getLogger(SelfDiagnosticState.class);

    /**
     * The state that requested the diagnosis. It may be null, in which case the renderer is reset
     * from the snapshot and getState and getTrack fall back to defaults.
     */
    private BasicRendererState previousState;
    private ResponseGetTransportInfo transportInfo;
    private ResponseGetMediaInfo mediaInfo;
    private ResponseGetTransportActions transportActions;

    /**
     * Retries left for the current stage. It is reset to 3 after each successful stage, so each
     * stage gets up to four attempts. Example: three failed transport-info replies bring it from 3
     * to 0, and a fourth failure calls onReady.
     */
    private int retriesLeft;

    public SelfDiagnosticState(RemoteRenderer renderer, BasicRendererState previousState, String comment) {
        super(renderer);
        this.previousState = previousState;
        this.retriesLeft = 3;
        // The first request goes out from the constructor, so diagnosis starts as soon as the
        // state is created.
        requestTransportInfo();
        String prevStateName = previousState == null ? "NULL" : previousState.getClass().getSimpleName();
        log.debug("<<< constructor >>> Diagnostic started, problematic state ({})\n comment >>> {}", prevStateName, comment);
    }

    private void completeDiagnostic() {
        log.debug("Diagnostic has completed!");
        log.debug("ResponseGetTransportInfo: {}", transportInfo);
        log.debug("ResponseGetMediaInfo: {}", mediaInfo);
        log.debug("ResponseGetTransportActions: {}", transportActions);

        // All three responses are non-null here. This runs only after transport actions arrive,
        // which are accepted only after media info, which is accepted only after transport info.
        AvTransportStateSnapshot snapshot = new AvTransportStateSnapshot(transportActions, mediaInfo, transportInfo);

        if (previousState != null) {
            previousState.diagnose(snapshot);
        } else {
            renderer.resetState(snapshot);
        }
    }

    private void onMediaInfoReceived(boolean success, ResponseGetMediaInfo response) {
        log.debug("Media info received, not null ({})", response != null);
        if (success && response != null) {
            mediaInfo = response;
            retriesLeft = 3;
            requestAvailableActions();
        } else {
            if (retriesLeft > 0) {
                retriesLeft--;
                requestMediaInfo();
            } else {
                // Out of retries: the renderer is notified without finishing the diagnosis, and
                // previousState is not consulted.
                renderer.onReady();
            }
        }
    }

    private void onTransportActionsReceived(boolean success, ResponseGetTransportActions response) {
        log.trace("onTransportActionsReceived, not null ({})", response != null);
        if (success && response != null) {
            transportActions = response;
            completeDiagnostic();
        } else {
            if (retriesLeft > 0) {
                retriesLeft--;
                requestAvailableActions();
            } else {
                renderer.onReady();
            }
        }
    }

    private void onTransportInfoReceived(boolean success, ResponseGetTransportInfo response) {
        log.debug("Transport info received, not null ({})", response != null);
        if (success && response != null) {
            transportInfo = response;
            retriesLeft = 3;
            requestMediaInfo();
        } else {
            if (retriesLeft > 0) {
                retriesLeft--;
                requestTransportInfo();
            } else {
                renderer.onReady();
            }
        }
    }

    private void requestAvailableActions() {
        log.trace("requestAvailableActionsImmediately");
        ActionGetTransportActions action = new ActionGetTransportActions(renderer.getService());
        renderer.submitAction(action);
    }

    private void requestTransportInfo() {
        log.trace("requestTransportInfoImmediately, AvTransportService is ready ({})", renderer.getService() != null);
        Service avTransportService = renderer.getService();
        // Without the AV transport service no request is sent, so no response arrives and the
        // diagnosis does not advance.
        if (avTransportService != null) {
            ActionGetTransportInfo action = new ActionGetTransportInfo(avTransportService);
            renderer.submitAction(action);
        }
    }

    @Override
    public boolean handleResponse(int actionId, boolean success, BaseUpnpResponse response) {
        boolean processed = true;
        // 10 - GetTransportInfo, 11 - GetMediaInfo, 15 - GetTransportActions
        if (actionId == 10) {
            onTransportInfoReceived(success, (ResponseGetTransportInfo) response);
        } else if (actionId == 11 && transportInfo != null) {
            onMediaInfoReceived(success, (ResponseGetMediaInfo) response);
        } else if (actionId == 15 && mediaInfo != null) {
            onTransportActionsReceived(success, (ResponseGetTransportActions) response);
        } else {
            processed = false;
        }

        return processed;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        log.debug("Event received: {}", event);
        if (transportInfo != null) {
            transportInfo.applyEvent(event);
        }
        if (mediaInfo != null) {
            mediaInfo.applyEvent(event);
        }
        if (transportActions != null) {
            transportActions.applyEvent(event);
        }
        return true;
    }

    @Override
    public IRenderer.State getState() {
        // With no previous state, NO_MEDIA_PRESENT is reported.
        return previousState != null ? previousState.getState() : IRenderer.State.NO_MEDIA_PRESENT;
    }

    @Override
    public AudioTrack getTrack() {
        return previousState != null ? previousState.getTrack() : null;
    }

    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        // A diagnostic state never resolves itself from a snapshot.
        return false;
    }
}
