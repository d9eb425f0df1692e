/*
 * Tracks the one UPnP speaker the app is connected to, connecting, reconnecting and disconnecting
 * it and informing the UI-side listeners. A connection starts in connectDevice or when a registry
 * addition matches the last saved speaker UDN. The UpnpDeviceWrapper reports back through
 * onConnectionResult, which saves the speaker in Preferences and posts handleConnectionResult to
 * the main thread. After a GENA subscription ends, retryConnection pings the device and reconnects
 * it within a three-attempt budget; a speaker leaving the registry triggers a delayed forced scan.
 * Scanner and control point arrive through setters after construction, and dispose makes later
 * searches answer empty and shuts the executor down.
 */
package com.dravovex.remote.persistence.interactors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.discovery.UpnpDeviceWrapper;
import com.dravovex.remote.discovery.listener.RemoteDeviceConnectionListener;
import com.dravovex.remote.discovery.listener.RemoteDeviceGenaStatusListener;
import com.dravovex.remote.drc.speaker.DrcSpotifyListener;
import com.dravovex.remote.drc.speaker.SpeakerDrcConnection;
import com.dravovex.remote.drc.speaker.SpeakerDrcConnectionImpl;
import com.dravovex.remote.playback.player.LocalMediaDevice;
import com.dravovex.remote.playback.player.connection.IDeviceConnectionStatusListener;
import com.dravovex.remote.support.connectivity.PingDeviceUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages connection and interaction with a remote device
 */
public class RemoteDeviceManager
        implements IRemoteDeviceManager, RemoteDeviceConnectionListener,
        UpnpDeviceScanner.RemoteDeviceConnectionStatusListener, RemoteDeviceGenaStatusListener, DrcSpotifyListener {
    private final Logger logger = LoggerFactory.getLogger(RemoteDeviceManager.class);
    private UpnpDeviceScanner deviceScanner;
    /**
     * Used to build each UpnpDeviceWrapper and to reach the registry; set through setControlPoint,
     * so that must happen before any connection starts.
     */
    private ControlPoint controlPoint;
    private IDeviceConnectionStatusListener connectionStatusListener;
    /**
     * One-shot listener from connectDevice: handleConnectionResult calls it once with the result
     * and then clears it.
     */
    private RemoteDeviceConnectionListener connectionListener;
    /**
     * Stays 0 until connectDevice or a fresh successful connection sets it to 3; retryConnection
     * decrements it before each attempt.
     */
    private volatile int reconnectAttemptsLeft;
    /**
     * Blocks a second connectDevice until onConnectionResult clears it.
     */
    private volatile boolean connecting;
    /**
     * Volatile because it is read from several callback paths; after a drop it may still hold a
     * disposed wrapper rather than null.
     */
    private volatile UpnpDeviceWrapper currentDevice;
    /**
     * One thread shared by device pings and the delayed forced scan; dispose shuts it down.
     */
    private ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Puts connection handling, retries and forced scans onto the Android main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemoteDeviceSelectedListener selectedListener;
    private IAudioTrackManager audioTrackManager;
    private KefRemoteApplication application;
    /**
     * Set by dispose; afterwards searches answer at once with an empty list.
     */
    private volatile boolean disposed;
    private final SpeakerDrcConnection drcConnection;


    /**
     * Only stores collaborators and builds the DRC connection; deviceScanner and controlPoint stay
     * null until their setters run.
     */
    public RemoteDeviceManager(KefRemoteApplication application, RemoteDeviceSelectedListener listener, IAudioTrackManager atm) {
        this.selectedListener = listener;
        this.audioTrackManager = atm;
        this.application = application;
        disposed = false;
        drcConnection = new SpeakerDrcConnectionImpl();
    }

    private void postReconnectAttempt() {
        // Posted rather than run directly, so retries execute on the main thread like
        // handleConnectionResult.
        mainHandler.post(this::retryConnection);
    }
    private void connectToDevice(final Device device, final boolean isReconnecting) {
        logger.info("Initiate connection with device: {}", device.getDetails().getFriendlyName());
        // A new wrapper is built for every attempt, so a reconnect yields a wrapper that is not
        // the old currentDevice object.
        UpnpDeviceWrapper deviceWrapper = new UpnpDeviceWrapper(controlPoint, device, audioTrackManager);
        // The wrapper reports back through onConnectionResult on this manager.
        deviceWrapper.connect(this, isReconnecting);
    }
    private void retryConnection() {
        // Pre-decrement: starting from 3, the first two calls see 2 and 1 and retry, and the third
        // reaches 0 and gives up; a counter still at 0 goes straight to the failure branch.
        if (--reconnectAttemptsLeft > 0) {
            logger.warn("Will attempt to reconnect current device, attempts left {}", reconnectAttemptsLeft);
            if (selectedListener != null) {
                selectedListener.onSpeakerDisconnected(currentDevice);
            }
            // The Device is read before the wrapper is disposed. With a Device, reachability is
            // checked by ping first; without one, the stale UDN leaves the registry and a default
            // search starts so the speaker can be found again.
            final Device device = currentDevice.getDevice();
            currentDevice.dispose(true, false);
            if (device != null) {
                reconnectIfReachable(device);
            } else {

                final UDN udn = currentDevice.getUdn();
                controlPoint.getRegistry().removeDevice(udn);
                deviceScanner.searchDefault(null);
            }
        } else {
            logger.error("No more attempts for reconnection left!");
            currentDevice.notifyGenaBroken();
            // Reset before disconnecting, so the next connection starts with the full budget of
            // three.
            reconnectAttemptsLeft = 3;
            disconnectCurrentDevice(true);
            if (connectionStatusListener != null) {
                connectionStatusListener.onReconnectFailed();
            }
        }
    }
    /**
     * Runs on the main thread through onConnectionResult. A null currentDevice marks a first
     * selection; any other value, even a disposed wrapper left behind by a drop, makes a success
     * count as a reconnection.
     */
    private void handleConnectionResult(boolean success, final UpnpDeviceWrapper wrapper) {
        if (success) {
            logger.debug("connection succeeded");
            final boolean firstTimeConnection;
            if (currentDevice == null) {
                firstTimeConnection = true;
            } else {
                firstTimeConnection = false;
            }
            // The new wrapper replaces the old one before GENA listening, the management thread
            // and DRC start, so all of them work on the same wrapper.
            currentDevice = wrapper;
            currentDevice.setGenaStatusListener(this);
            currentDevice.startManagementThread();

            drcConnection.connect(currentDevice, this);
            if (firstTimeConnection) {
                logger.info("Seems this is first time connection for this device, " + "probably speaker was selected from list");
                if (selectedListener != null) {
                    selectedListener.onSpeakerSelected(currentDevice);
                }
                if (connectionStatusListener != null) {
                    connectionStatusListener.onDeviceSelected(currentDevice);
                }
            } else {
                logger.info("Seems that this device was previously connected, but connection was lost");
                if (selectedListener != null) {
                    selectedListener.onSpeakerReconnected(currentDevice);
                }
                if (connectionStatusListener != null) {
                    connectionStatusListener.onDeviceReconnected(currentDevice);
                }
            }
            // Only a non-reconnecting wrapper refills the budget; a successful reconnect keeps the
            // decremented count, so repeated drops keep spending the same three attempts.
            if (!currentDevice.isReconnecting()) {
                logger.debug("Reconnect attempts counter reset to 0");
                reconnectAttemptsLeft = 3;
            }
        } else {
            // A failure on the wrapper already held as currentDevice drops it without
            // notification; a failed new wrapper is only logged, and the current speaker stays
            // attached.
            if (currentDevice != null && currentDevice.equals(wrapper)) {
                logger.error("Can't re-connect the speaker, disconnect it");
                disconnectCurrentDevice(false);
            } else {
                logger.error("Can't establish connection with: {}", wrapper);
            }
        }
        // Called for success and failure alike, then cleared so a later result does not reach it.
        if (connectionListener != null) {
            connectionListener.onConnectionResult(success, wrapper);
            connectionListener = null;
        }
    }
    private void forceScan() {
        // Scans only when nothing usable is attached: no wrapper, or a wrapper already disposed by
        // a drop.
        if (currentDevice == null || currentDevice.isDisposed()) {
            if (deviceScanner != null) {
                deviceScanner.searchDefault(null);
            } else {
                logger.warn("Scan devices has ended but device scanner was already disposed");
            }
        }
    }
    /**
     * Declared with a return value and throws Exception so that the lambda in scheduleForcedScan
     * is a Callable; the Boolean is Handler.post's flag for whether the runnable was queued.
     */
    private Boolean postToMainThread(final Runnable runnable) throws Exception {
        return mainHandler.post(runnable);
    }
    private void reconnectIfReachable(final Device device) {
        logger.warn("Reconnect current device if it is reachable");
        // A fresh PingDeviceUtil per check, running on the shared scheduled executor.
        final PingDeviceUtil pingUtil = new PingDeviceUtil(scheduledExecutor);
        pingUtil.pingDevice(device, new PingDeviceUtil.PingResultListener() {

            @Override
            public void onPingSucceeded() {
                logger.warn("Device is available in network, trying to reconnect");
                reconnectRegisteredDevice(device);
            }

            @Override
            public void onPingFailed() {
                logger.error("Device looks unreachable, seems like disconnection - won't attempt to reconnect");
                if (controlPoint != null) {
                    // An unreachable device is removed from the registry; no scan is started here,
                    // so it returns only through a later discovery.
                    controlPoint.getRegistry().removeDevice((RemoteDevice) device);
                }
            }
        });
    }
    private void reconnectRegisteredDevice(final Device device) {
        // A device still in the registry is reconnected with isReconnecting true; one missing from
        // it is searched for again instead.
        if (deviceScanner.isDeviceRegistered(device)) {
            logger.info("Reconnect device. " + "Device is still registered in Cling, will try to reconnect it");
            connectToDevice(device, true);
        } else {
            logger.warn("Device '{}' wasn't found in registry, so we need to scan for it again", String.valueOf(device));
            deviceScanner.searchDefault(null);
        }
    }
    private void removeOtherRemoteDevices(Registry registry) {
        final Collection<Device> devices = registry.getDevices();
        for (final Device device : devices) {
            final UDN deviceUdn = device.getIdentity().getUdn();
            // Requires currentDevice to be set, which clearDevices checks before calling; every
            // device whose UDN differs from the current speaker's is removed.
            if (!currentDevice.getUdn().equals(deviceUdn)) {
                registry.removeDevice(deviceUdn);
            }
        }
    }

    private void scheduleForcedScan() {
        logger.info("Schedule scan devices task. " + "If device won't be reconnected in 3 seconds, we will force scan");
        final Runnable scanTask = this::forceScan;
        // After 3000 ms the scan is posted to the main thread, where forceScan checks again
        // whether the speaker came back.
        scheduledExecutor.schedule(() -> postToMainThread(scanTask), 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * The DRC disconnect and onSpeakerDisconnecting happen even with no current device. Because
     * the UDN checked is the wrapper's own, isDeviceConnected here reduces to not disposed, so a
     * disposed wrapper stays in currentDevice with no disconnect notifications.
     */
    public void disconnectCurrentDevice(boolean isNeedNotify) {
        if (drcConnection != null) {
            drcConnection.disconnect();
        }
        if (selectedListener != null) {
            selectedListener.onSpeakerDisconnecting();
        }
        if (currentDevice == null) {
            logger.warn("Trying to disconnect current device when there is no current device attached");
            return;
        }
        final String udn = currentDevice.getUdn().getIdentifierString();
        if (isDeviceConnected(udn)) {
            logger.info("Disconnect current device: {}", currentDevice.getDisplayName());
            if (selectedListener != null) {
                selectedListener.onSpeakerDisconnected(currentDevice);
            }
            if (connectionStatusListener != null) {
                connectionStatusListener.onDeviceDisconnected();
            }
            currentDevice.setNavbarConnectionListener(null);
            currentDevice.dispose(true, isNeedNotify);
            // Clearing currentDevice makes the next successful connection count as a first-time
            // selection.
            currentDevice = null;
        }
    }
    @Override
    public UpnpDeviceWrapper getDevice() {
        return currentDevice;
    }

    @Override
    public void onRegistryDeviceAdded(RemoteDevice connectedDevice) {
        logger.trace("UPnP device '{} ({})' was added to registry. Current device is '{}'", connectedDevice.getDetails().getFriendlyName(), connectedDevice.getIdentity().getDescriptorURL().getHost(), currentDevice != null ? currentDevice.getDisplayName() : "null");
        final String connectedDeviceUdn = connectedDevice.getIdentity().getUdn().getIdentifierString();
        final String lastUdn = Preferences.getLastConnectedSpeakerUdn();
        // Auto-connects only the speaker saved by the last onConnectionResult or
        // connectLocalDevice; this path sets neither the connecting flag nor the attempt counter.
        if (!TextUtils.isEmpty(lastUdn) && lastUdn.equals(connectedDeviceUdn)) {
            logger.info("It's last connected device, so init connection");
            connectToDevice(connectedDevice, false);
        }
    }

    @Override
    public void onConnectionResult(boolean success, final UpnpDeviceWrapper wrapper) {
        logger.debug("onConnectionComplete");
        if (success) {
            logger.info("Connection with '{}' was successfully established", wrapper.getDisplayName());
        } else {
            logger.warn("Connection with '{}' error", wrapper.getDisplayName());
        }
        // Cleared before the posted handling runs, so a new connectDevice can start at once.
        connecting = false;
        // Saved even when the connection failed, so the last attempted speaker becomes the
        // auto-connect target; the stored URL and master serial number are cleared.
        Preferences.setLastConnectedSpeakerUdn(wrapper.getUdn().getIdentifierString());
        Preferences.setLastConnectedSpeakerModel(wrapper.getModelName());
        Preferences.setLastConnectedSpeakerSerialNumber(wrapper.getSerialNumber());
        Preferences.setLastConnectedSpeakerUrl(null);
        Preferences.setLastConnectedMasterSerialNumber(null);
        mainHandler.post(() -> handleConnectionResult(success, wrapper));
    }

    @Override
    public void setConnectionStatusListener(IDeviceConnectionStatusListener listener) {
        this.connectionStatusListener = listener;
    }

    @Override
    public void addCdsDevicesListener(CdsDevicesListener listener) {
        if (deviceScanner != null) {
            deviceScanner.addCdsListener(listener);
        }
    }

    /**
     * A null scanner throws here, since setStatusListener is called on it at once.
     */
    @Override
    public void setDeviceScanner(final UpnpDeviceScanner scanner) {
        this.deviceScanner = scanner;
        this.deviceScanner.setStatusListener(this);
    }

    @Override
    public void onEventMissed() {
        logger.warn("------------------ EVENT MISSED -------------------------------");

    }

    @Override
    public synchronized void clearDevices() {
        if (disposed) {
            logger.warn("clearDevicesCache called when disposed!");
            return;
        }
        logger.debug("Clear devices cache");
        if (controlPoint != null) {
            Registry registry = controlPoint.getRegistry();
            registry.removeAllLocalDevices();
            if (currentDevice != null) {
                removeOtherRemoteDevices(registry);
            } else {
                registry.removeAllRemoteDevices();
            }
        }
    }

    @Override
    public void startScan(UpnpDeviceScanner.ScanResultListener listener, int maxSearchTime) {
        // After dispose, or while no scanner is set, the listener still gets onSearchComplete with
        // an empty list, so it is not left waiting.
        if (disposed) {
            logger.warn("Called searchDevices with searchSeconds when disposed!");
            listener.onSearchComplete(Collections.emptyList());
            return;
        }
        if (deviceScanner != null) {
            logger.info("Search devices during {} seconds", maxSearchTime);
            this.deviceScanner.search(listener, maxSearchTime);
        } else {
            logger.warn("Search devices impossible - UpnpDeviceScanner is not initialized yet, return empty list");
            listener.onSearchComplete(Collections.emptyList());
        }
    }

    @Override
    public void removeCdsDevicesListener(CdsDevicesListener listener) {
        if (deviceScanner != null) {
            deviceScanner.removeCdsListener(listener);
        }
    }

    @Override
    public void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public void connectDevice(Device device, RemoteDeviceConnectionListener listener) {
        logger.info("Connect device: {}", device.getDetails().getFriendlyName());
        // A call while a connection is in progress is ignored, listener included, until
        // onConnectionResult clears the flag.
        if (!connecting) {
            connecting = true;
            if (currentDevice != null) {
                // The old speaker is disconnected with notification before the new attempt starts.
                disconnectCurrentDevice(true);
            }
            this.connectionListener = listener;
            connectToDevice(device, false);
            // Sets the budget of three reconnect attempts for this speaker.
            reconnectAttemptsLeft = 3;
        }
    }

    @Override
    public void connectLocalDevice() {
        logger.warn("Connect local speaker!");
        disconnectCurrentDevice(true);
        final LocalMediaDevice localMediaDevice = new LocalMediaDevice(application);
        if (selectedListener != null) {
            selectedListener.onSpeakerSelected(localMediaDevice);
        }
        if (connectionStatusListener != null) {
            connectionStatusListener.onDeviceSelected(localMediaDevice);
        }
        // A marker string replaces the UDN, so onRegistryDeviceAdded compares later registry
        // additions with it instead of with the previous speaker's UDN.
        Preferences.setLastConnectedSpeakerUdn("default output of device");
    }

    @Override
    public void onSubscriptionEnd() {
        logger.warn("------------------ SUBSCRIPTION END -------------------------------");
        // Each subscription end spends one attempt from reconnectAttemptsLeft.
        postReconnectAttempt();
    }

    @Override
    public void startDefaultScan(UpnpDeviceScanner.ScanResultListener listener) {
        if (disposed) {
            logger.warn("Called searchDevices when disposed!");
            listener.onSearchComplete(Collections.emptyList());
            return;
        }
        if (deviceScanner != null) {
            logger.info("Search devices during default interval");
            deviceScanner.searchDefault(listener);
        } else {
            logger.warn("Search devices impossible - UpnpDeviceScanner is not initialized yet, return empty list");
            listener.onSearchComplete(Collections.emptyList());
        }
    }

    @Override
    public boolean isDeviceConnected(String udn) {
        // Null-safe; a disposed wrapper never counts as connected.
        return currentDevice != null && !currentDevice.isDisposed() && currentDevice.getUdn().getIdentifierString().equals(udn);
    }

    @Override
    public void dispose() {
        disposed = true;
        // Cancels a pending forced scan; disposed makes later searches answer empty and cache
        // clears return early.
        scheduledExecutor.shutdownNow();
    }

    @Override
    public void onRegistryDeviceRemoved(RemoteDevice disconnectedDevice) {
        logger.trace("UPnP device '{}' was removed from registry", disconnectedDevice.getDetails().getFriendlyName());
        if (currentDevice != null) {
            final UDN currentDeviceUdn = currentDevice.getUdn();
            final UDN disconnectedDeviceUdn = disconnectedDevice.getIdentity().getUdn();
            // Only the current speaker's removal matters. It is disposed but kept in
            // currentDevice, so forceScan three seconds later sees a disposed wrapper and
            // searches.
            if (disconnectedDeviceUdn.equals(currentDeviceUdn)) {
                logger.info("Current speaker has disappeared from network (sent GOODBYE?)");
                if (drcConnection != null) {
                    drcConnection.disconnect();
                }
                if (selectedListener != null) {
                    selectedListener.onSpeakerDisconnecting();
                }
                if (connectionStatusListener != null) {
                    connectionStatusListener.onDeviceOffline();
                }
                if (selectedListener != null) {
                    selectedListener.onSpeakerDisconnected(currentDevice);
                }
                scheduleForcedScan();
                currentDevice.dispose(true, false);
            }
        }
    }

}
