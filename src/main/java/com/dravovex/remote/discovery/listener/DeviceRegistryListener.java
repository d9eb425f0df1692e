/*
 * Forwards registry add and remove events as Android Handler messages, with the device as the
 * message object and the what code 0 for added or 1 for removed. Remote device events are passed
 * through the generic device callbacks, so both kinds arrive with the same two codes. When no
 * handler is set, events are dropped.
 */
package com.dravovex.remote.discovery.listener;

import android.os.Handler;
import android.os.Message;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

public class DeviceRegistryListener extends DefaultRegistryListener
{
    protected Handler handler = null;

    /**
     * Does nothing when handler is null; otherwise the message is queued and handled on the
     * handler's own looper thread, not on the caller's thread.
     */
    private void notifyDevice(int action, Device device)
    {
        if(handler != null)
        {
            Message msg = handler.obtainMessage(action, device);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void deviceAdded(Registry registry, Device device)
    {
        notifyDevice(0, device);
    }

    @Override
    public void deviceRemoved(Registry registry, Device device)
    {
        notifyDevice(1, device);
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device)
    {
        deviceAdded(registry, device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device)
    {
        deviceRemoved(registry, device);
    }

    public DeviceRegistryListener()
    {
        handler = null;
    }

    public DeviceRegistryListener(Handler handler)
    {
        this.handler = handler;
    }
}
