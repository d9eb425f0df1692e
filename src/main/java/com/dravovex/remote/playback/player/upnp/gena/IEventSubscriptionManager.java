/*
 * Receives the lifecycle notices of an event subscription: established with its remote
 * subscription, failed with a message, or ended with a cancel reason.
 */
package com.dravovex.remote.playback.player.upnp.gena;

import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.RemoteGENASubscription;

public interface IEventSubscriptionManager {

    void onSubscriptionEnded(CancelReason reason);

    void onSubscriptionEstablished(RemoteGENASubscription sub);

    void onSubscriptionFailed(String defaultMsg);
}
