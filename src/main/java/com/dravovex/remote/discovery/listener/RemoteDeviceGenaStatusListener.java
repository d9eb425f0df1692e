/*
 * Callback for two event-subscription conditions: a missed event and the end of the subscription.
 */
package com.dravovex.remote.discovery.listener;

public abstract interface RemoteDeviceGenaStatusListener
{
    public abstract void onEventMissed();

    public abstract void onSubscriptionEnd();
}
