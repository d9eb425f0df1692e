/*
 * Tracks UPnP remote devices and runs timed searches for MediaRenderer devices, feeding results to
 * ScanResultListener callbacks. A DeviceRegistryListener posts messages to a main-looper Handler,
 * and the callback passes each added or removed device to every pending CompleteSearchAction, to
 * the status listener and, for media servers, to the CDS listeners. A search first removes
 * registry entries whose presentation host equals the configured setup address, then sends a
 * search request, schedules a completion action at timeout plus 3 seconds and replays the devices
 * already known. Completion comes either from that timer or from the listener no longer wanting
 * results, and is delivered on the main thread through finishSearch. setStatusListener must be
 * called before registry events arrive, because both handlers call the status listener without a
 * null check.
 */
package com.dravovex.remote.discovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.application.Disposable;
import com.dravovex.remote.discovery.listener.DeviceRegistryListener;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsUtils;
import com.dravovex.remote.persistence.interactors.CdsDevicesListener;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.message.header.UDADeviceTypeHeader;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDADeviceType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpDeviceScanner implements Disposable {

    private final Logger logger = LoggerFactory.getLogger(UpnpDeviceScanner.class);

    private AndroidUpnpService upnpService;
    private ScheduledExecutorService executor;
    /**
     * Maps each active search to its timeout future; the key set is also the list of searches that
     * receive device events, and finishSearch removes an entry when its search ends.
     */
    private Map<CompleteSearchAction, ScheduledFuture> pendingSearches;
    private RemoteDeviceConnectionStatusListener statusListener;
    private Handler handler;
    /**
     * Runs on the main looper; msg.obj is cast to RemoteDevice before the switch, so every message
     * sent to this handler must carry one.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            final RemoteDevice device = (RemoteDevice) msg.obj;
            switch (msg.what) {
                case 0: // device added
                    logger.debug("Handler callback, device added");
                    handleDeviceAdded(device);
                    break;
                case 1: // device removed
                    logger.debug("Handler callback, device removed");
                    handleDeviceRemoved(device);
                    break;
                default:
                    return false;
            }
            // Returning false marks the message as not consumed, so the Handler's own
            // handleMessage is also invoked after this callback.
            return false;
        }

        private void handleDeviceAdded(RemoteDevice device) {
            if (disposed) {
                return;
            }
            // The device manager is updated before any search, status or CDS listener hears about
            // the device.
            deviceManager.updateSpeakerName(device);
            for (UpnpDeviceScanner.CompleteSearchAction action : pendingSearches.keySet()) {
                action.onDeviceFound(device);
            }
            statusListener.onRegistryDeviceAdded(device);
            // CDS listeners hear about media servers whether or not a search is pending.
            if (CdsUtils.isMediaServer(device)) {
                for (CdsDevicesListener listener : cdsListeners) {
                    listener.onDeviceAdded(device);
                }
            }
        }

        private void handleDeviceRemoved(RemoteDevice device) {
            if (disposed) {
                return;
            }
            for (UpnpDeviceScanner.CompleteSearchAction action : pendingSearches.keySet()) {
                action.onDeviceRemoved(device);
            }
            statusListener.onRegistryDeviceRemoved(device);
            if (CdsUtils.isMediaServer(device)) {
                for (CdsDevicesListener listener : cdsListeners) {
                    listener.onDeviceRemoved(device);
                }
            }
        }
    };
    private Set<CdsDevicesListener> cdsListeners;
    private ISQLDeviceManager deviceManager;
    /**
     * Volatile because it is set by dispose and read on the main thread in the handlers and in
     * CompleteSearchAction.
     */
    private volatile boolean disposed;
    private DeviceRegistryListener registryListener;

    public UpnpDeviceScanner(AndroidUpnpService upnpService, ISQLDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        // One scheduler thread is enough because it only runs the timeout actions, which just post
        // back to the main thread.
        executor = Executors.newScheduledThreadPool(1);
        pendingSearches = new HashMap<>();
        // All device events and search completions run on the main thread, so listener callbacks
        // never run on the executor thread.
        handler = new Handler(Looper.getMainLooper(), handlerCallback);

        this.registryListener = new DeviceRegistryListener(handler);
        this.upnpService = upnpService;
        this.upnpService.getRegistry().addListener(this.registryListener);
        cdsListeners = new HashSet<>();
        disposed = false;
    }

    /**
     * Called on the main thread for both early and timed completion; if the timer has not yet
     * fired it is cancelled, so the timer cannot post a second completion for an early finish.
     */
    private void finishSearch(UpnpDeviceScanner.CompleteSearchAction action,
                              UpnpDeviceScanner.ScanResultListener listener,
                              List<RemoteDevice> devices) {
        logger.debug("Complete search, found {} devices.", devices.size());
        ScheduledFuture timeoutHandle = pendingSearches.get(action);
        if (timeoutHandle != null && !timeoutHandle.isCancelled() && !timeoutHandle.isDone()) {
            logger.debug("Looks like early scan completion, need to cancel scheduled job");
            timeoutHandle.cancel(true);
        }
        pendingSearches.remove(action);
        listener.onSearchComplete(devices);
    }

    private void searchRemoteDevices(UpnpDeviceScanner.ScanResultListener listener, int timeout) {
        logger.debug("Start search remote devices");
        Collection<RemoteDevice> devices = upnpService.getRegistry().getRemoteDevices();
        for (RemoteDevice device : devices) {
            URI url = device.getDetails().getPresentationURI();
            // A device whose presentation URI host equals the setup address from the system
            // property is taken as stale and removed from the registry before the new search.
            if (url != null && System.getProperty("remote.speaker_setup_address", "192.168.1.12").equals(url.getHost())) {
                logger.debug("Looks like we have outdated device with ip {}, remove it from registry", url.getHost());
                upnpService.getRegistry().removeDevice(device);
            }
        }

        FirebaseCrashlytics.getInstance().log("sendSearchRequests from searchRemoteDevices");
        logger.debug("sendSearchRequests from searchRemoteDevices");
        sendSearchRequests(timeout);

        UpnpDeviceScanner.CompleteSearchAction action = new UpnpDeviceScanner.CompleteSearchAction(listener);
        // The completion action fires 3 seconds after the MX window given to devices; with
        // searchDefault the MX is 3 and completion is scheduled at 6 seconds.
        ScheduledFuture handle = executor.schedule(action, timeout + 3, TimeUnit.SECONDS);
        // Registered before replaying known devices, so a listener that completes during the
        // replay finds this entry in finishSearch.
        pendingSearches.put(action, handle);
        // Devices already in the registry produce no new add events, so they are fed to the action
        // directly; a target found here can finish the search at once.
        for (RemoteDevice device : devices) {
            action.onDeviceFound(device);
        }
    }


    private void sendSearchRequests(int mxSeconds) {
        FirebaseCrashlytics.getInstance().log("sendSearchRequests mxSeconds:" + mxSeconds);
        logger.debug("sendSearchRequests mxSeconds:" + mxSeconds);

        // Asks only for devices of the standard MediaRenderer type, allowing them up to mxSeconds
        // to answer.
        upnpService.getControlPoint().search(new UDADeviceTypeHeader(new UDADeviceType("MediaRenderer")), mxSeconds);
    }

    /**
     * Checks by Device.equals against every remote device currently in the registry; false when
     * the registry is empty.
     */
    public boolean isDeviceRegistered(Device device) {
        Collection<RemoteDevice> devices = upnpService.getRegistry().getRemoteDevices();
        for (RemoteDevice target : devices) {
            if (device.equals(target)) {
                return true;
            }
        }
        return false;
    }

    public void searchDefault(UpnpDeviceScanner.ScanResultListener listener) {
        search(listener, 3);
    }


    /**
     * With a listener the search is tracked and completed; with a null listener only the search
     * request goes out and no completion is reported.
     */
    public void search(UpnpDeviceScanner.ScanResultListener listener, int timeout) {
        logger.debug("Search, duration {} seconds", timeout);
        if (listener != null) {
            searchRemoteDevices(listener, timeout);
            logger.debug("Scan jobs are in progress - {}", pendingSearches.size());
        } else {
            FirebaseCrashlytics.getInstance().log("sendSearchRequests from search");
            logger.debug("sendSearchRequests from search");
            sendSearchRequests(timeout);
            logger.debug("Scan without active listener");
        }
    }

    public void setStatusListener(RemoteDeviceConnectionStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void addCdsListener(CdsDevicesListener listener) {
        cdsListeners.add(listener);
    }

    public void removeCdsListener(CdsDevicesListener listener) {
        cdsListeners.remove(listener);
    }

    /**
     * Stops listening to the registry and drops pending search timeouts; handler callbacks that
     * are already posted return early once disposed is set.
     */
    @Override
    public void dispose() {
        disposed = true;
        upnpService.getRegistry().removeListener(registryListener);
        // shutdownNow drops scheduled timeouts, so searches still pending at dispose never report
        // onSearchComplete unless an early completion was already posted.
        executor.shutdownNow();
        cdsListeners.clear();
    }

    /**
     * isTargetDevice filters found devices; shouldContinueSearch is checked before and after each
     * target, and returning false after onTargetDeviceFound ends the search early.
     */
    public interface ScanResultListener {
        void onTargetDeviceFound(RemoteDevice device);

        boolean isTargetDevice(RemoteDevice device);

        void onSearchComplete(List<RemoteDevice> devices);

        boolean shouldContinueSearch();
    }

    /**
     * Collects the target devices of one search; the executor runs it when the timeout expires.
     */
    private class CompleteSearchAction implements Runnable {

        private ScanResultListener listener;
        private List<RemoteDevice> devices;

        public CompleteSearchAction(ScanResultListener listener) {
            this.listener = listener;
            this.devices = new ArrayList<>();
        }

        /**
         * Moves completion to the main thread so finishSearch changes pendingSearches on the same
         * thread that iterates it in the handler.
         */
        private void notifySearchComplete() {
            UpnpDeviceScanner.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    finishSearch(UpnpDeviceScanner.CompleteSearchAction.this, listener, devices);
                }
            });
        }

        public void onDeviceFound(RemoteDevice device) {
            logger.debug("onDeviceFound() " + device.getDisplayString());
            if (disposed) {
                return;
            }
            // Once the listener stops wanting results, later devices are ignored; for example,
            // WifiMonitor's listener sets its flag in onTargetDeviceFound, so the second check
            // below fails and completion is posted with that one device.
            if (listener.isTargetDevice(device) && listener.shouldContinueSearch()) {
                listener.onTargetDeviceFound(device);
                devices.add(device);
                if (!listener.shouldContinueSearch()) {
                    notifySearchComplete();
                }
            }
        }

        public void onDeviceRemoved(RemoteDevice device) {
            logger.debug("onDeviceRemoved() " + device.getDisplayString());
            if (disposed) {
                return;
            }
            // Removal uses RemoteDevice equality, so a target that leaves before completion is
            // missing from the list given to onSearchComplete.
            if (devices.contains(device)) {
                devices.remove(device);
            }
        }

        /**
         * Executor-thread entry for the timeout; it only posts, leaving all state changes to the
         * main thread.
         */
        @Override
        public void run() {
            notifySearchComplete();
        }
    }

    /**
     * Treats no device as a target, so a search using it collects nothing and ends at the timeout
     * with an empty list.
     */
    public static ScanResultListener noOpListener = new ScanResultListener() {
        @Override
        public void onTargetDeviceFound(RemoteDevice device) {
        }

        @Override
        public boolean isTargetDevice(RemoteDevice device) {
            return false;
        }

        @Override
        public void onSearchComplete(List<RemoteDevice> devices) {
        }

        @Override
        public boolean shouldContinueSearch() {
            return false;
        }
    };

    /**
     * Receives every registry add and remove that reaches the handler before disposal, whether or
     * not a search is running.
     */
    public interface RemoteDeviceConnectionStatusListener {
        void onRegistryDeviceAdded(RemoteDevice device);

        void onRegistryDeviceRemoved(RemoteDevice device);
    }
}
