/*
 * Callback that reports whether connecting to a wrapped device succeeded, and passes the wrapper
 * in both cases.
 */
package com.dravovex.remote.discovery.listener;

import com.dravovex.remote.discovery.UpnpDeviceWrapper;

public abstract interface RemoteDeviceConnectionListener
{
    public abstract void onConnectionResult(boolean connected, UpnpDeviceWrapper deviceWrapper);
}
