/*
 * Merges speaker-connection and Wi-Fi events into one ConnectionState and pushes it to registered
 * listeners. While the state is WIFI_DISABLED most device handlers return early;
 * onWifiStateChanged, onGenaBroken, resetState and requestLastKnownStatus can still replace it.
 * There are two notification paths: setState notifies on every call, while connection-info results
 * are filtered against lastNotifiedState.
 */
package com.dravovex.remote.discovery;

import com.dravovex.remote.discovery.listener.ICurrentDeviceConnectionListener;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.playback.player.IMediaDevice;
import com.dravovex.remote.playback.player.connection.IDeviceConnectionStatusListener;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetCurrentConnectionInfo;
import com.dravovex.remote.support.connectivity.WifiStateListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavbarMessagingProxy implements IDeviceConnectionStatusListener, ICurrentDeviceConnectionListener, WifiStateListener {

    private Logger logger = LoggerFactory.getLogger(NavbarMessagingProxy.class);

    private final IRemoteDeviceManager deviceManager;
    /**
     * Copy-on-write: a listener added twice is kept once, and notification loops work on a
     * snapshot, so listeners may add or remove themselves during a callback.
     */
    private final Set<Listener> listeners;
    private ConnectionState state;
    /**
     * Last state sent by onCurrentConnectionInfoReceived; null means its next result is sent
     * whatever it is. setState never touches it.
     */
    private ConnectionState lastNotifiedState;
    private String speakerName;

    public NavbarMessagingProxy(IRemoteDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        listeners = new CopyOnWriteArraySet<>();
        setState(ConnectionState.NO_ERROR_STATE);
        this.lastNotifiedState = null;
    }

    @Override
    public void onWifiStateChanged(boolean enabled) {
        if(enabled) {
            setState(ConnectionState.NO_ERROR_STATE);
        } else {
            setState(ConnectionState.WIFI_DISABLED);
        }
    }

    /**
     * A failed reconnect is reported as GENA_BROKEN unless Wi-Fi is off.
     */
    @Override
    public void onReconnectFailed() {
        if(state == ConnectionState.WIFI_DISABLED) {
            logger.trace("Don't process 'onSubscribingToGenaFailed' because WiFi is disabled");
            return;
        }

        logger.trace("Current speaker connection was restored, setup connection manager listener");
        setState(ConnectionState.GENA_BROKEN);
    }

    /**
     * Keeps the display name for logging, registers this proxy as the navbar connection listener
     * on UpnpDeviceWrapper devices, then calls resetState so the next connection-info status is
     * sent even if it matches the last one sent for the previous speaker.
     */
    @Override
    public void onDeviceSelected(IMediaDevice device) {
        if(state == ConnectionState.WIFI_DISABLED) {
            logger.trace("Don't process 'onDeviceConnected' because WiFi is disabled");
            return;
        }

        logger.trace("Speaker '{}' is connected", device.getDisplayName());
        speakerName = device.getDisplayName();
        if(device instanceof UpnpDeviceWrapper) {
            ((UpnpDeviceWrapper) device).setNavbarConnectionListener(this);
        }
        resetState();
    }

    @Override
    public void onDeviceOffline() {
        if(state == ConnectionState.WIFI_DISABLED) {
            logger.trace("Don't process 'onDeviceRemovedFromNetwork' because WiFi is disabled");
            return;
        }

        logger.trace("Current speaker is disappeared from network");
        setState(ConnectionState.DEVICE_OFFLINE_STATE);
    }

    /**
     * Only forgets the name; the state is left as it was and no listener is called.
     */
    @Override
    public void onDeviceDisconnected() {
        if(state == ConnectionState.WIFI_DISABLED) {
            logger.trace("Don't process 'onDeviceDisconnected' because WiFi is disabled");
            return;
        }
        speakerName = null;
        logger.trace("Current speaker was disconnected");
    }

    /**
     * Same steps as onDeviceSelected, for a wrapper whose connection came back.
     */
    @Override
    public void onDeviceReconnected(UpnpDeviceWrapper deviceWrapper) {
        if(state == ConnectionState.WIFI_DISABLED) {
            logger.trace("Don't process 'onConnectionToDeviceRestored' because WiFi is disabled");
            return;
        }

        logger.trace("Current speaker connection was restored, setup connection manager listener");
        speakerName = deviceWrapper.getDisplayName();
        deviceWrapper.setNavbarConnectionListener(this);
        resetState();
    }

    /**
     * No Wi-Fi check here, so this can replace WIFI_DISABLED.
     */
    @Override
    public void onGenaBroken() {
        setState(ConnectionState.GENA_BROKEN);
    }

    /**
     * Writes the field directly rather than via setState. Example: after resetState, OK sets
     * NO_ERROR_STATE and notifies because lastNotifiedState was null, a second OK notifies nobody,
     * and a later INSUFFICIENT_BANDWIDTH notifies again.
     */
    @Override
    public void onCurrentConnectionInfoReceived(ResponseGetCurrentConnectionInfo response) {
        if(state == ConnectionState.WIFI_DISABLED) {
            logger.trace("Don't process 'onCurrentConnectionInfoReceived' because WiFi is disabled");
            return;
        }

        logger.trace("Receive connection info '{}' for speaker '{}'", response.getStatus(), String.valueOf(speakerName));
        switch (response.getStatus()) {
            case OK:
                state = ConnectionState.NO_ERROR_STATE;
                break;
            case CONTENT_FORMAT_MISMATCH:
                state = ConnectionState.CONTENT_FORMAT_MISMATCH_STATE;
                break;
            case INSUFFICIENT_BANDWIDTH:
                state = ConnectionState.INSUFFICIENT_BANDWIDTH_STATE;
                break;
            case UNRELIABLE_CHANNEL:
                state = ConnectionState.UNRELIABLE_CHANNEL_STATE;
                break;
            default:
                state = ConnectionState.UNKNOWN_STATE;
                break;
        }

        if(state != lastNotifiedState) {
            lastNotifiedState = state;
            for(Listener current : listeners) {
                current.onStateChanged(state);
            }
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * With no current device or a disposed one, re-sends the current state unchanged; otherwise
     * forces NO_ERROR_STATE through setState, which also notifies. lastNotifiedState is left as it
     * is in both cases.
     */
    public void requestLastKnownStatus() {
        logger.trace("Request last known speaker status");
        UpnpDeviceWrapper currentDevice = deviceManager.getDevice();
        if(currentDevice == null || currentDevice.isDisposed()) {
            logger.trace("Current device is appear OFFLINE, and current state is: {}", state);
            for(Listener listener : listeners) {
                listener.onStateChanged(state);
            }
        } else {
            logger.trace("Current device is appear online, and current state is: {}, clear state to NO_ERROR_STATE", state);
            setState(ConnectionState.NO_ERROR_STATE);
        }
    }

    /**
     * Clearing lastNotifiedState after setState makes the next connection-info result notify even
     * when it equals the previous one.
     */
    public void resetState() {
        setState(ConnectionState.NO_ERROR_STATE);
        this.lastNotifiedState = null;
    }

    /**
     * Notifies synchronously on the caller's thread, for every call, including repeats of the same
     * state.
     */
    private void setState(ConnectionState state) {
        logger.trace("Set state to '{}'", state);
        this.state = state;
        for(Listener listener : listeners) {
            listener.onStateChanged(this.state);
        }
    }

    public interface Listener {
        void onStateChanged(ConnectionState state);
    }

    /**
     * The four states after NO_ERROR_STATE and UNKNOWN_STATE come from connection-info statuses;
     * DEVICE_OFFLINE_STATE, WIFI_DISABLED and GENA_BROKEN come from device and Wi-Fi events, and
     * NO_ERROR_STATE from both.
     */
    public enum ConnectionState {
        NO_ERROR_STATE,
        CONTENT_FORMAT_MISMATCH_STATE,
        INSUFFICIENT_BANDWIDTH_STATE,
        UNRELIABLE_CHANNEL_STATE,
        DEVICE_OFFLINE_STATE,

        WIFI_DISABLED,
        GENA_BROKEN,
        UNKNOWN_STATE
    }
}
