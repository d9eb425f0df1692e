/*
 * Common base for event subscriptions. It forwards jupnp's established, failed and ended callbacks
 * to an IEventSubscriptionManager, and it offers a disposed flag that subclasses check before
 * using their own state. dispose detaches the manager, so later lifecycle callbacks reach nobody.
 */
package com.dravovex.remote.playback.player.upnp.gena;

import com.dravovex.remote.application.Disposable;

import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.gena.RemoteGENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;

public abstract class DefaultSubscriptionCallback extends SubscriptionCallback implements Disposable {
    private IEventSubscriptionManager subscriptionManager;
    /**
     * Volatile because callbacks may run on threads other than the one calling dispose; a write
     * here is then seen by the next check on any thread.
     */
    protected volatile boolean disposed;

    public DefaultSubscriptionCallback(Service service, int durationSeconds, IEventSubscriptionManager subscriptionManager) {
        super(service, durationSeconds);
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public void dispose() {
        // After dispose, ended() calls are skipped. established() and failed() likewise skip
        // the manager once it is null.
        subscriptionManager = null;
        disposed = true;
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
        // Copied into a local, so a dispose between the null check and the call cannot cause a
        // NullPointerException; established and failed use the same pattern.
        IEventSubscriptionManager manager = subscriptionManager;
        if (manager != null) {
            manager.onSubscriptionEnded(reason);
        }
    }

    @Override
    protected void established(GENASubscription subscription) {
        IEventSubscriptionManager manager = subscriptionManager;
        if (manager != null) {
            // Casts the subscription to RemoteGENASubscription before handing it to the manager.
            manager.onSubscriptionEstablished((RemoteGENASubscription) subscription);
        }
    }

    @Override
    protected void failed(GENASubscription subscription,
                          UpnpResponse responseStatus,
                          Exception exception,
                          String defaultMsg) {

        IEventSubscriptionManager manager = subscriptionManager;
        if (manager != null) {
            // Only the library's default message reaches the manager; the response status and the
            // exception are not passed on.
            manager.onSubscriptionFailed(defaultMsg);
        }
    }
}
