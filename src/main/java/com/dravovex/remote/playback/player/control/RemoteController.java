/*
 * Keeps a renderer's volume and mute state in step with messages decoded by three Handler
 * callbacks: GENA events from the rendering-control subscription, results of queued UPnP actions,
 * and results of TCP actions. GENA events update the volume and muted fields and are passed on to
 * eventsListener. Action results update the same fields and go to requestHandler. The UPnP result
 * callback clears the busy state and starts the next queued action after every result. After
 * dispose, GENA events are dropped and the listener is cleared.
 */
package com.dravovex.remote.playback.player.control;

import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.R;
import com.dravovex.remote.playback.player.management.tcpactions.IVolumeAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetVolumeLimit;
import com.dravovex.remote.playback.player.upnp.RendererControlStateSnapshot;
import com.dravovex.remote.playback.player.upnp.UpnpServiceAccessor;
import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.gena.DefaultSubscriptionCallback;
import com.dravovex.remote.playback.player.upnp.gena.RendererControlEvent;
import com.dravovex.remote.playback.player.upnp.gena.RenderingControllerEventSubscriber;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetMute;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetVolume;
import com.dravovex.remote.util.QueueSet;
import com.dravovex.remote.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteController extends UpnpServiceAccessor implements IRendererControlEventsListener {
    private final Logger log = LoggerFactory.getLogger(RemoteController.class);
    private IRendererControlEventsListener eventsListener;
    private IRendererControlRequestHandler requestHandler;
    /**
     * Handed to each subscription callback built by createSubscriptionCallback; dispose sets it to
     * null.
     */
    private Handler genaHandler; // handler for gena events

    /**
     * Last known volume. A mute report sends 0 to listeners but leaves this value alone, so the
     * value can be reported again once the renderer is no longer muted.
     */
    private int volume;
    private int volumeLimit;
    /**
     * Boxed, so it stays null until a GENA event, a GetMute response or a TCP mute result first
     * sets it.
     */
    private Boolean muted;
    /**
     * Null until a TCP result with arg1 61 arrives; that result also sets volumeLimit.
     */
    private Boolean volumeLimitEnabled;
    /**
     * Gates TCP get-volume readings, which are stored only while this is true; set-volume results
     * and failed get-volume results set it back to true.
     */
    private boolean volumeRequestIdle = true;

    /**
     * Volatile so that the write in dispose is visible to whichever thread delivers GENA events;
     * onGenaEventReceived reads it to drop events after disposal.
     */
    private volatile boolean disposed;

    private Disposable subscription;

    public RemoteController(ControlPoint controlPoint, Service service) {
        super(controlPoint, service);
        // handler and actionQueue are inherited fields; the FIFO queue makes queued UPnP actions
        // run in the order they were added.
        handler = new Handler(new RCSHandlerCallback());
        actionQueue = new QueueSet<>(QueueSet.QueueType.FIFO);
        genaHandler = new Handler(new GENAHandlerCallback());
        new Handler(new TCPHandlerCallback());

        disposed = false;
    }

    /**
     * TCP results signal failure with what == 1, whereas UPnP results treat what == 0 as success.
     */
    private boolean isFailureMessage(Message msg) {
        return msg.what == 1;
    }

    /**
     * A muted state is reported as volume 0 followed by the mute flag, while the stored volume is
     * kept.
     */
    private void notifyVolumeAndMute(boolean isMuted) {
        if (eventsListener != null) {
            eventsListener.onVolumeChanged(isMuted ? 0 : volume);
            eventsListener.onMuteChanged(isMuted);
        }
    }

    @Override
    protected void queueAction(AbstractUpnpAction action) {

    }

    @Override
    protected void prepareAction(AbstractUpnpAction action) {

    }

    /**
     * Mute is applied before volume. onMuteChanged posts its work, but onVolumeChanged calls
     * through directly. An event with mute true and volume 30 therefore reaches the listener first
     * as volume 30, and later as volume 0 followed by mute true.
     */
    private void handleEvent(RendererControlEvent event) {
        if (event.isMuteSet()) {
            muted = event.isMuted();
            onMuteChanged(event.isMuted());
        }

        if (event.hasVolume()) {
            volume = event.getVolume();
            onVolumeChanged(event.getVolume());
        }
    }

    private void onGenaEventReceived(RendererControlEvent event) {
        if (disposed) {
            log.warn("onGenaEventReceived() called but RemoteController is disposed");
            return;
        }
        new RendererControlStateSnapshot(event);

        handleEvent(event);
    }

    private void disposeSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void onGenaEventsMissed() {

    }

    @Override
    public void onVolumeChanged(int volume) {
        if (eventsListener != null) {
            eventsListener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        handler.post(() -> notifyVolumeAndMute(isMuted));
    }

    /**
     * Clears the subscription before marking the object disposed, so any GENA message already
     * queued finds disposed set and is dropped.
     */
    @Override
    public void dispose(boolean discardActions) {
        super.dispose(discardActions);
        disposeSubscription();
        disposed = true;
        eventsListener = null;
        genaHandler = null;
    }

    @Override
    protected DefaultSubscriptionCallback createSubscriptionCallback() {
        return new RenderingControllerEventSubscriber(service, this, genaHandler);
    }

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    private class GENAHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast runs for every message, so obj must be a RendererControlEvent or null
            // whatever the what code is.
            RendererControlEvent event = (RendererControlEvent) msg.obj;
            switch (msg.what) {
                case 1:
                    onGenaEventReceived(event);
                    break;
                case 2:
                    onGenaEventsMissed();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    private class RCSHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Any result ends the running action, so the inherited busy flag and currentAction are
            // cleared before dispatch.
            busy = false;
            currentAction = null;

            boolean isActionSucceeded = msg.what == 0;
            // On failure, obj is read as a BaseUpnpResponse to get its status message; a
            // successful result leaves the message empty.
            String errorMessage = isActionSucceeded ? "" : ((BaseUpnpResponse) msg.obj).getStatusMessage();

            switch (msg.arg1) {
                // Volume result. A failure is ignored and the field keeps its previous value.
                case 1:
                    if (!isActionSucceeded) {
                        break;
                    }
                    volume = ((ResponseGetVolume) msg.obj).getVolume();
                    requestHandler.onVolumeUpdated(volume);
                    break;
                case 0:
                    if (!isActionSucceeded) {
                        break;
                    }
                    muted = ((ResponseGetMute) msg.obj).isMute();
                    // A mute of true reports volume 0 but keeps the stored value: with volume 40,
                    // muted sends 0 and unmuted sends 40.
                    requestHandler.onVolumeUpdated(muted ? 0 : volume);
                    requestHandler.onMuteUpdated(muted);
                    break;
                case 5:
                    requestHandler.onSetMuteResult(isActionSucceeded, errorMessage);
                    break;
                case 8:
                    requestHandler.onSetVolumeResult(isActionSucceeded, errorMessage);
                    break;
            }

            // Runs after every result, success or failure, so a failed action does not stall the
            // queue.
            executeNextAction();
            return true;
        }
    }

    private class TCPHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    if (isFailureMessage(msg)) {
                        log.debug("getting volume has failed");
                        volumeRequestIdle = true;
                        break;
                    }
                    IVolumeAction volumeAction = (IVolumeAction) msg.obj;
                    boolean isMuted = volumeAction.isVolumeMuted();
                    int volume = volumeAction.getVolume();
                    log.debug("Get volume executed, result: {}", volume);
                    // A reading is stored only while no set is marked pending, and listeners hear
                    // of it only when arg2 is positive.
                    if (volumeRequestIdle) {
                        RemoteController.this.volume = volume;
                        if (msg.arg2 > 0) {
                            requestHandler.onVolumeUpdated(volume);
                            requestHandler.onMuteUpdated(isMuted);
                        }
                    }
                    break;

                case 8:
                    if (isFailureMessage(msg)) {
                        log.debug("setting volume has failed");
                        volumeRequestIdle = true;
                        break;
                    }
                    IVolumeAction setVolumeAction = (IVolumeAction) msg.obj;
                    int newVolume = setVolumeAction.getVolume();
                    log.debug("Set volume executed, result: {}", newVolume);
                    // Clears the pending state on success, as the failure branch above does.
                    volumeRequestIdle = true;
                    break;

                case 0:
                    if (isFailureMessage(msg)) {
                        break;
                    }
                    muted = (Boolean) msg.obj;
                    // The mute result carries a Boolean. While muted, volume is reported as 0;
                    // otherwise the stored volume is reported.
                    requestHandler.onVolumeUpdated(muted ? 0 : RemoteController.this.volume);
                    requestHandler.onMuteUpdated(muted);
                    break;
                case 61:
                    if (isFailureMessage(msg)) {
                        break;
                    }

                    TcpActionGetVolumeLimit action = (TcpActionGetVolumeLimit) msg.obj;
                    volumeLimitEnabled = action.isVolumeLimited();
                    volumeLimit = action.getVolumeLimit();
                    break;

                // Only a failure is acted on here, by showing the connection-error toast.
                case 49:
                    if (isFailureMessage(msg)) {
                        ToastUtils.showToast(R.string.connection_error);
                    }
                    break;
            }
            return true;
        }
    }
}
