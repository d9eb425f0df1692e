/*
 * Subscribes to a service for 3600 seconds. On each notification it logs the LastChange text, if
 * there is one, and posts an empty message 1 to the handler; missed events post message 2. Unlike
 * the AV transport subscriber, it parses nothing and its methods take no lock.
 */
package com.dravovex.remote.playback.player.upnp.gena;

import android.os.Handler;
import android.os.Message;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionManagerEventSubscriber extends DefaultSubscriptionCallback {

    private final Logger logger = LoggerFactory.getLogger(ConnectionManagerEventSubscriber.class);
    private Handler handler;

    public ConnectionManagerEventSubscriber(Service service, IEventSubscriptionManager subscriptionManager, Handler handler) {
        super(service, 3600, subscriptionManager);
        this.handler = handler;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared after the parent has set disposed, so both callbacks' disposed checks come
        // before any use of the handler.
        this.handler = null;
    }

    @Override
    protected void eventReceived(GENASubscription sub) {
        logger.debug("CONNECTION MANAGER RECEIVED EVENT");
        if (!disposed) {
            Object mpe = sub.getCurrentValues().get("LastChange");
            if (mpe != null && !disposed) {
                String lastChange = mpe.toString();
                logger.debug("=== Incoming connection manager event");
                logger.debug("= {}", lastChange);
                logger.debug("======================================");
            }
            // Sent even when LastChange is absent; the message carries no data, only the signal
            // that a notification arrived.
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void eventsMissed(GENASubscription sub, int numberOfMissedEvents) {
        // Message code 2 signals missed events. Nothing is sent once disposed.
        if (!disposed) {
            handler.sendEmptyMessage(2);
        }
    }
}
