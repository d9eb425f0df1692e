/*
 * Immutable event that pairs a remote device with an online or offline flag and copies the
 * device's friendly name when it is created. getStatus turns the flag into the text "ONLINE" or
 * "OFFLINE", which is used in logs.
 */
package com.dravovex.remote.discovery.rx;

import org.jupnp.model.meta.RemoteDevice;

public class UpnpDeviceConnectivity {
    private final RemoteDevice device;
    private final boolean mOnline;
    private final String mFriendlyName;

    public UpnpDeviceConnectivity(RemoteDevice device, boolean online) {
        this.device = device;
        mOnline = online;
        // The name is read once, so the event keeps the name the device had when the event was
        // made; device and its details must be non-null here.
        mFriendlyName = device.getDetails().getFriendlyName();
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getStatus() {
        return mOnline ? "ONLINE" : "OFFLINE";
    }

    @Override
    public String toString() {
        return "UpnpDeviceConnectivity{" +
                "mOnline=" + mOnline +
                ", mFriendlyName='" + mFriendlyName + '\'' +
                '}';
    }
}
