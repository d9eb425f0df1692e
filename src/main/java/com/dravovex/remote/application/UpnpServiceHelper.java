/*
 * Connects the app to a bound UPnP service and wires its control point into discovery, device
 * management and media browsing. initialize starts an asynchronous bind to KefUpnpService and then
 * builds the device manager, content directory browser, library API and navbar proxy. When the
 * bind completes, the connection callback hands the control point and its registry to those
 * objects, starts the Wi-Fi monitor, registers the router Wi-Fi shutter and notifies every bound
 * listener. A device-selection listener given to the device manager feeds speaker disconnects and
 * automatic reconnects back to the Wi-Fi monitor. Getters return null, or an empty Optional, until
 * the step that sets their value has run.
 */
package com.dravovex.remote.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.discovery.KefUpnpService;
import com.dravovex.remote.discovery.NavbarMessagingProxy;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.discovery.WifiMonitor;
import com.dravovex.remote.integration.remotelibrary.api.RemoteLibraryApiImpl;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsBrowser;
import com.dravovex.remote.integration.remotelibrary.upnp.ICdsBrowser;
import com.dravovex.remote.persistence.interactors.IAudioTrackManager;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.persistence.interactors.RemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.RemoteDeviceSelectedListener;
import com.dravovex.remote.playback.player.IMediaDevice;
import com.dravovex.remote.support.connectivity.CustomRouter;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.UpnpRouterWifiShutter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.controlpoint.ControlPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.annimon.stream.function.Supplier;

public class UpnpServiceHelper {
    private final Logger logger = LoggerFactory.getLogger(UpnpServiceHelper.class);

    /**
     * Null until the service binds; addBoundListener uses it to decide whether to notify a new
     * listener at once.
     */
    private AndroidUpnpService upnpService;
    private ControlPoint controlPoint;

    private IRemoteDeviceManager remoteDeviceManager;

    private KefRemoteApplication application;
    private final ISQLDeviceManager sqlDeviceManager;

    /**
     * Uses the objects initialize creates after calling bindUpnpService; Android delivers this
     * callback on the main thread after bindService has returned, by which point those objects are
     * expected to exist.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            upnpService = (AndroidUpnpService) service;
            controlPoint = upnpService.getControlPoint();
            // The wrapper is created empty in the constructor and gets a real registry only here,
            // so code holding it from getDeviceRegistry sees the registry once the service has
            // bound.
            deviceRegistry.setRegistry(controlPoint.getRegistry());
            UpnpDeviceScanner scanner = new UpnpDeviceScanner(upnpService, sqlDeviceManager);
            remoteDeviceManager.setDeviceScanner(scanner);
            remoteDeviceManager.setControlPoint(controlPoint);
            remoteDeviceManager.addCdsDevicesListener(cdsBrowser);
            cdsBrowser.setControlPoint(controlPoint);
            remoteLibraryApi.setControlPoint(controlPoint);
            wifiMonitor.start(controlPoint.getRegistry(), remoteDeviceManager, navbarMessagingProxy);

            // The cast requires the service's router to be a CustomRouter; if it is not, a
            // ClassCastException is thrown here and the shutter and listener steps below do not
            // run.
            final CustomRouter router = (CustomRouter) upnpService.getRegistry().getUpnpService().getRouter();
            routerWifiShutter = new UpnpRouterWifiShutter(router, application);
            routerWifiShutter.register();
            // Listeners are notified last, after every collaborator has its control point.
            for (UpnpServiceBoundListener listener : boundListeners) {
                listener.onUpnpServiceBound(upnpService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Android calls this only after a connection was made, so routerWifiShutter is already
            // assigned. The binding stays, and a later onServiceConnected wires everything again
            // and creates a new shutter.
            routerWifiShutter.unregister();
            for (UpnpServiceBoundListener listener : boundListeners) {
                listener.onUpnpServiceUnbound();
            }
        }
    };

    private RemoteDeviceSelectedListener deviceSelectedListener = new RemoteDeviceSelectedListener() {
        @Override
        public void onSpeakerDisconnected(IMediaDevice mediaDevice) {
            logger.debug("Device '{}' was disconnected", mediaDevice.getDisplayName());
            // The monitor is stopped only while it is waiting for the last speaker; other
            // disconnects leave it running.
            if (wifiMonitor.isLastSpeakerPending()) {
                wifiMonitor.stop();
            }
        }

        @Override
        public void onSpeakerDisconnecting() {
        }

        @Override
        public void onSpeakerSelected(IMediaDevice mediaDevice) {
            logger.debug("Device was selected by user and initialized, device name: {}", mediaDevice.getDisplayName());
        }

        @Override
        public void onSpeakerReconnected(IMediaDevice mediaDevice) {
            logger.debug("Connection to device '{}' was restored automatically", mediaDevice.getDisplayName());
            // The reconnect is forwarded only while the monitor reports the network as unavailable
            // or still searching.
            if (wifiMonitor.isNetworkUnavailableOrSearching()) {
                wifiMonitor.onSpeakerReconnected(mediaDevice);
            }
        }
    };

    private final WifiMonitor wifiMonitor;
    private ICdsBrowser cdsBrowser;
    private NavbarMessagingProxy navbarMessagingProxy;
    private final DeviceRegistryWrapper deviceRegistry;
    private RemoteLibraryApiImpl remoteLibraryApi;
    /**
     * A listener added twice is kept once, and adding a listener during the notification loop does
     * not disturb that loop.
     */
    private Set<UpnpServiceBoundListener> boundListeners;
    private UpnpRouterWifiShutter routerWifiShutter;

    public UpnpServiceHelper(KefRemoteApplication application, INetworkChecker networkChecker, ISQLDeviceManager sqlDeviceManager) {
        this.application = application;
        this.sqlDeviceManager = sqlDeviceManager;
        wifiMonitor = new WifiMonitor(networkChecker, application);
        deviceRegistry = new DeviceRegistryWrapper();
        boundListeners = new CopyOnWriteArraySet<>();
    }

    private void bindUpnpService() {
        Intent serviceIntent = new Intent(application, KefUpnpService.class);
        application.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private Optional<ControlPoint> getControlPointOptional() {
        return Optional.ofNullable(controlPoint);
    }

    /**
     * A listener added after the service has bound is called at once, so a late subscriber still
     * learns of the binding; one added earlier is called from onServiceConnected.
     */
    public void addBoundListener(UpnpServiceBoundListener listener) {
        boundListeners.add(listener);
        if (upnpService != null) {
            listener.onUpnpServiceBound(upnpService);
        }
    }

    /**
     * The supplier reads the field on each call, so one obtained before binding returns empty
     * until the control point arrives, then returns the current control point.
     */
    public Supplier<Optional<ControlPoint>> getControlPointProvider() {
        return this::getControlPointOptional;
    }

    public DeviceRegistryWrapper getDeviceRegistry() {
        return deviceRegistry;
    }

    public NavbarMessagingProxy getNavbarMessagingProxy() {
        return navbarMessagingProxy;
    }

    public IRemoteDeviceManager getRemoteDeviceManager() {
        return remoteDeviceManager;
    }

    /**
     * Binding starts before the collaborators are built; the connection callback arrives later and
     * uses them.
     */
    public void initialize(IAudioTrackManager audioTrackManager) {
        bindUpnpService();

        remoteDeviceManager = new RemoteDeviceManager(application, deviceSelectedListener, audioTrackManager);
        cdsBrowser = new CdsBrowser();
        remoteLibraryApi = new RemoteLibraryApiImpl();
        navbarMessagingProxy = new NavbarMessagingProxy(remoteDeviceManager);
        // The proxy receives connection status changes from the same device manager it was built
        // around.
        remoteDeviceManager.setConnectionStatusListener(navbarMessagingProxy);
    }

    /**
     * Does nothing before initialize has created the device manager.
     */
    public void startDefaultScan() {
        if (null != remoteDeviceManager) {
            remoteDeviceManager.startDefaultScan(null);
        }
    }

    public interface UpnpServiceBoundListener {
        void onUpnpServiceBound(AndroidUpnpService upnpService);

        void onUpnpServiceUnbound();
    }
}
