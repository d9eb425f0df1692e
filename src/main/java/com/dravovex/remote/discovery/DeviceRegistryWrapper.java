/*
 * Holds a UPnP registry that may be set after callers already need it. Work passed to runWhenReady
 * before setRegistry is queued and run on the thread that calls setRegistry; afterwards it runs at
 * once on the caller's thread. Lookups return null or an empty list while no registry is set, but
 * addListener and removeListener need setRegistry first.
 */
package com.dravovex.remote.discovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravovex.remote.discovery.listener.DeviceRegistryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.Registry;

public class DeviceRegistryWrapper {

    private Registry registry;
    /**
     * A copy-on-write set: a runnable added twice is queued once, and setRegistry iterates a
     * snapshot, so removal during the loop does not throw.
     */
    private Set<Runnable> pendingRunnables = new CopyOnWriteArraySet<>();

    public void runWhenReady(Runnable runnable) {
        if(registry == null) {
            pendingRunnables.add(runnable);
        } else {
            runnable.run();
        }
    }

    public void addListener(RegistryListenerWrapper listenerWrapper) {
        registry.addListener(listenerWrapper);
    }

    public void removeListener(RegistryListenerWrapper listenerWrapper) {
        registry.removeListener(listenerWrapper);
    }

    /**
     * Linear scan comparing each device's UDN identifier string with udn; returns the first match,
     * or null if none matches or no registry is set.
     */
    public Device findDevice(String udn) {
        Device device = null;
        if(registry != null) {
            for (Device current : registry.getDevices()) {
                String currentUdn = current.getIdentity().getUdn().getIdentifierString();
                if (currentUdn.equals(udn)) {
                    device = current;
                    break;
                }
            }
        }

        return device;
    }

    /**
     * Returns a new list, so callers can change it without touching the registry.
     */
    public List<RemoteDevice> getRemoteDevices() {
        List<RemoteDevice> devices;
        if(registry != null) {
            devices = new ArrayList<>(registry.getRemoteDevices());
        } else {
            devices = new ArrayList<>();
        }

        return devices;
    }

    public void removePending(Runnable runnable) {
        pendingRunnables.remove(runnable);
    }

    public void setRegistry(Registry registry) {
        this.registry = registry;
        for(Runnable runnable : pendingRunnables) {
            runnable.run();
        }
    }

    public static abstract class RegistryListenerWrapper extends DeviceRegistryListener {

        /**
         * Assigns the inherited handler a main-looper Handler whose callback calls
         * onRegistryUpdate for every message, so subclasses get updates on the main thread.
         */
        public RegistryListenerWrapper() {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    onRegistryUpdate();
                    return true;
                }
            });
        }

        public abstract void onRegistryUpdate();
    }
}
