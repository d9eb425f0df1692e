/*
 * Watches a UPnP ConnectionManager service on a remote device. Once the GENA subscription is up,
 * it asks for the current connection ids, then polls the first id's connection info every 30
 * seconds on a single-thread scheduler and passes each result to the connection listener. Action
 * results come back as Handler messages keyed by arg1, and each one clears the inherited busy and
 * currentAction state. GENA events arrive on a separate main-looper handler. Ending the
 * subscription stops polling, and dispose shuts everything down for good.
 */
package com.dravovex.remote.playback.player.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravovex.remote.discovery.listener.ICurrentDeviceConnectionListener;
import com.dravovex.remote.playback.player.upnp.UpnpServiceAccessor;
import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetCurrentConnectionIds;
import com.dravovex.remote.playback.player.upnp.actions.ActionGetCurrentConnectionInfo;
import com.dravovex.remote.playback.player.upnp.gena.ConnectionManagerEventSubscriber;
import com.dravovex.remote.playback.player.upnp.gena.DefaultSubscriptionCallback;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetCurrentConnectionIds;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetCurrentConnectionInfo;

import java.util.ArrayDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.RemoteGENASubscription;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionManager extends UpnpServiceAccessor {

    private final Logger logger = LoggerFactory.getLogger(ConnectionManager.class);
    private ScheduledFuture pollingFuture;
    private ScheduledExecutorService executor;
    /**
     * Once dispose sets this, result messages still clear the busy state but are otherwise
     * ignored.
     */
    private boolean released;
    private ICurrentDeviceConnectionListener connectionListener;

    public ConnectionManager(ControlPoint controlPoint, Service service) {
        super(controlPoint, service);
        this.actionQueue = new ArrayDeque<>();
        // One background thread runs the polling task; dispose shuts it down and nothing recreates
        // it.
        executor = Executors.newSingleThreadScheduledExecutor();
        // Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, and action results are handled there.
        handler = new Handler(new ConnectionManagerCallbacks());
    }

    private void startConnectionPolling(ResponseGetCurrentConnectionIds receivedIds) {
        // The concatenation forms the '{}' placeholder that hashCode() fills.
        logger.debug("Run connection status polling thread for ConnectionManager instance '{" +
                       "}'", hashCode());
        // Splits the comma-separated id list: for "4,9" the task polls id "4", and a single id
        // such as "0" splits to a one-element array.
        String[] connectionIds = receivedIds.getConnectionIds().split(",");
        final String connectionId = connectionIds[0];// only the first connection id is polled
        // Zero initial delay, then a fixed 30-second gap between the end of one run and the start
        // of the next.
        pollingFuture = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                enqueueReplacing(new ActionGetCurrentConnectionInfo(service, connectionId));
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    public void setConnectionListener(ICurrentDeviceConnectionListener currentDeviceConnectionListener) {
        connectionListener = currentDeviceConnectionListener;
    }

    @Override
    protected DefaultSubscriptionCallback createSubscriptionCallback() {
        // GENA events are handled on the main thread through GENAHandlerCallback, separately from
        // the action-result handler.
        return new ConnectionManagerEventSubscriber(service, this, new Handler(Looper
                .getMainLooper(), new GENAHandlerCallback()));
    }

    @Override
    protected void queueAction(AbstractUpnpAction action) {

    }

    @Override
    protected void prepareAction(AbstractUpnpAction action) {
    }

    @Override
    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onSubscriptionEstablished(RemoteGENASubscription subscription) {
        super.onSubscriptionEstablished(subscription);
        logger.debug("On subscribed, request connection ids");
        // Each new subscription starts the chain: ids first, then polling once their response
        // arrives under action code 17.
        enqueueReplacing(new ActionGetCurrentConnectionIds(service));
    }

    @Override
    public void onSubscriptionEnded(CancelReason reason) {
        super.onSubscriptionEnded(reason);
        logger.debug("Subscription end, stop connection status polling thread");
        // cancel(false) lets a poll already running finish but stops later runs; polling for a
        // later subscription assigns a new future.
        if (pollingFuture != null) pollingFuture.cancel(false);
    }

    @Override
    public void dispose(boolean disposeHandler) {
        super.dispose(disposeHandler);
        // Set before the executor stops, so result messages that arrive afterwards are ignored by
        // ConnectionManagerCallbacks.
        this.released = true;
        executor.shutdownNow();
        executor = null;
        connectionListener = null;
        if (pollingFuture != null) {
            // cancel(true) may interrupt a poll that is running at this moment.
            pollingFuture.cancel(true);
            pollingFuture = null;
        }
    }

    /**
     * Handles GENA messages on the main looper. what 2 reports missed events to the inherited
     * status listener and 1 is consumed; anything else returns false and falls through to the
     * Handler's own handleMessage.
     */
    private class GENAHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            boolean result = true;
            switch (message.what) {
                case 2:
                    statusListener.onEventsMissed();
                    break;
                case 1:
                    // handled, nothing to do
                    break;
                default:
                    result = false;
            }
            return result;
        }
    }

    /**
     * Turns action-result messages into polling and listener calls, keyed by the action code in
     * arg1.
     */
    private class ConnectionManagerCallbacks implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // Cleared first for every message, even after release, so the accessor is not left
            // marked busy.
            busy = false;
            currentAction = null;
            if (released) {
                return false;
            }
            boolean result;
            BaseUpnpResponse actionResponse = (BaseUpnpResponse) message.obj;
            // Success needs what 0 and a response: what 0 with a null obj counts as failure, and
            // then neither case below does anything.
            result = (message.what == 0 && actionResponse != null);

            switch (message.arg1) {
                // Connection-ids response, which starts the polling.
                case 17:
                    if (result) {
                        ResponseGetCurrentConnectionIds receivedIds = (ResponseGetCurrentConnectionIds)
                                actionResponse;
                        logger.debug("Connection IDs received: " + receivedIds);
                        startConnectionPolling(receivedIds);
                    }
                    break;
                // Connection-info response from a poll, passed on to the listener.
                case 16:
                    if (result) {
                        ResponseGetCurrentConnectionInfo response =
                                (ResponseGetCurrentConnectionInfo) actionResponse;
                        notifyConnectionInfo(response);
                    }
                    break;
                default:
                    logger.debug("Action '{}' result received, but nobody interested in " +
                                   "result", AbstractUpnpAction.getActionName(message.arg1));
            }
            // Every result message counts as handled, including unknown codes and failures.
            return true;
        }

        private void notifyConnectionInfo(ResponseGetCurrentConnectionInfo response) {
            // The listener may never have been set, or dispose may have cleared it; the info is
            // dropped in that case.
            if (connectionListener != null) {
                connectionListener.onCurrentConnectionInfoReceived(response);
            }
        }
    }
}
