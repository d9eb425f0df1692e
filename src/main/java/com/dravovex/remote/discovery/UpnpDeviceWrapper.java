/*
 * Wraps one UPnP renderer device and manages its RenderingControl, AVTransport and
 * ConnectionManager services as a controller, renderer and connection manager, built only when all
 * three services exist. connect() starts all three and counts the results through onSubscribed and
 * onResubscribeExhausted; when the pending count reaches zero the connection listener gets success
 * only if none failed. Later subscription loss and missed events go to the GENA status listener
 * once, with resolvingFailure suppressing repeats until a fully successful connect clears it.
 * dispose tears down the components, optionally removing their remote subscriptions from the
 * registry, and stops the management thread and setup manager. Equality and hashing use only the
 * UDN.
 */
package com.dravovex.remote.discovery;

import com.dravovex.remote.discovery.listener.ICurrentDeviceConnectionListener;
import com.dravovex.remote.discovery.listener.RemoteDeviceConnectionListener;
import com.dravovex.remote.discovery.listener.RemoteDeviceGenaStatusListener;
import com.dravovex.remote.persistence.interactors.IAudioTrackManager;
import com.dravovex.remote.playback.player.IMediaDevice;
import com.dravovex.remote.playback.player.connection.ConnectionManager;
import com.dravovex.remote.playback.player.control.RemoteController;
import com.dravovex.remote.playback.player.management.DeviceSetupManager;
import com.dravovex.remote.playback.player.management.IDeviceOnboardingManager;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.UpnpServiceAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.gena.RemoteGENASubscription;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceId;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpDeviceWrapper implements UpnpServiceAccessor.UpnpDeviceStatusListener, IMediaDevice {

    private static final UDAServiceId RENDERING_CONTROL_SERVICE = new UDAServiceId("RenderingControl");
    private static final UDAServiceId AV_TRANSPORT_SERVICE = new UDAServiceId("AVTransport");
    private static final UDAServiceId CONNECTION_MANAGER_SERVICE = new UDAServiceId("ConnectionManager");

    private final Logger logger = LoggerFactory.getLogger(UpnpDeviceWrapper.class);
    /**
     * Sole identity key for equals and hashCode, so wrappers created for the same device compare
     * equal.
     */
    private final UDN udn;
    private final String host;
    private final String serialNumber;
    private final String friendlyName;
    private UpnpServiceAccessor controller;
    private IRenderer renderer;
    private ConnectionManager connectionManager;
    /**
     * Both counters are created in connect, so onSubscribed and onResubscribeExhausted require a
     * prior connect on this instance.
     */
    private AtomicInteger pendingInitCount;
    private AtomicInteger failedInitCount;
    private RemoteDeviceConnectionListener connectionListener;
    private Device device;
    private ICurrentDeviceConnectionListener currentConnectionListener;
    /**
     * Keyed by the accessor that subscribed; the same map is handed to RemoteRenderer, so entries
     * are shared with it.
     */
    private Map<UpnpServiceAccessor, RemoteGENASubscription> subscriptions;
    private RemoteDeviceGenaStatusListener genaStatusListener;
    //true in case of reconnect to device
    private volatile boolean reconnecting;
    /**
     * Set when a failure is reported to the GENA status listener and cleared only by a connect
     * where every service succeeds, so one failure is reported once until then.
     */
    private volatile boolean resolvingFailure;

    private ManagementHandlerThread managementThread;
    private IDeviceOnboardingManager setupManager;
    private Registry registry;
    private volatile boolean disposed;

    public UpnpDeviceWrapper(ControlPoint controlPoint, Device device, IAudioTrackManager trackManager) {
        friendlyName = device.getDetails().getFriendlyName();
        logger.debug("Init UpnpDeviceWrapper for speaker: {}", friendlyName);

        this.device = device;
        registry = controlPoint.getRegistry();
        subscriptions = new HashMap<>();
        DeviceIdentity identity = this.device.getIdentity();
        udn = identity.getUdn();
        // The cast means the device must carry a RemoteDeviceIdentity; the host is taken from its
        // descriptor URL.
        host = ((RemoteDeviceIdentity) identity).getDescriptorURL().getHost();

        device.getDetails().getSerialNumber();
        serialNumber = device.getDetails().getSerialNumber();

        Service serviceRenderingControl = device.findService(RENDERING_CONTROL_SERVICE);
        Service serviceAVTransport = device.findService(AV_TRANSPORT_SERVICE);
        Service serviceConnectionManager = device.findService(CONNECTION_MANAGER_SERVICE);

        logger.debug("serviceRenderingControl is: {}", serviceRenderingControl);
        logger.debug("serviceAVTransport is: {}", serviceAVTransport);
        logger.debug("serviceConnectionManager is: {}", serviceConnectionManager);
        // If any of the three services is missing the components stay null, and connect then
        // reports failure at once.
        if (serviceRenderingControl != null && serviceAVTransport != null && serviceConnectionManager != null) {
            controller = new RemoteController(controlPoint, serviceRenderingControl);
            renderer = new RemoteRenderer(controlPoint, serviceAVTransport, trackManager, subscriptions, serialNumber);
            connectionManager = new ConnectionManager(controlPoint, serviceConnectionManager);
        }
    }

    private boolean areComponentsReady() {
        return connectionManager != null && renderer != null && controller != null;
    }

    /**
     * Must be called under the wrapper lock; for example, with 3 pending, two onSubscribed calls
     * and one onResubscribeExhausted bring the count to 0 with 1 failure, so subscriptions are
     * cleared and false is reported while resolvingFailure keeps its value.
     */
    private void checkInitializationStatus() {
        logger.debug("Check initialization status, services waiting for initialization left - {}", pendingInitCount.get());
        if (pendingInitCount.get() == 0) {
            boolean status = failedInitCount.get() == 0;
            if (!status) {
                // Clearing also drops the subscriptions of services that succeeded, so a later
                // dispose finds no subscription for any of them.
                subscriptions.clear();
            } else {
                resolvingFailure = false;
            }
            connectionListener.onConnectionResult(status, this);
        }
    }

    /**
     * True only if the registry still holds a subscription with this id; dispose uses it to decide
     * whether a component should unsubscribe.
     */
    private boolean hasRemoteSubscription(GENASubscription subscription) {
        return subscription != null && registry.getRemoteSubscription(subscription.getSubscriptionId()) != null;
    }

    @Override
    public void onSubscribed(UpnpServiceAccessor accessor, RemoteGENASubscription subscription) {
        logger.debug("onInitializedSuccessfully()");
        // The decrement and the check happen under one lock, so only the callback that brings the
        // count to zero reports the result.
        synchronized (UpnpDeviceWrapper.this) {
            this.subscriptions.put(accessor, subscription);
            pendingInitCount.decrementAndGet();
            checkInitializationStatus();
        }
    }

    @Override
    public void onSubscriptionEnded(UpnpServiceAccessor accessor, CancelReason reason) {
        logger.warn("Gena subscription end!");

        synchronized (UpnpDeviceWrapper.this) {
            // Only a failed renewal is reported, and only while no earlier failure is being
            // resolved; other cancel reasons just log.
            boolean shouldReport = CancelReason.RENEWAL_FAILED.equals(reason) && !resolvingFailure;
            if (!disposed && shouldReport) {
                // Set before the listener call so further subscription ends are suppressed while
                // it handles this one.
                resolvingFailure = true;

                if (genaStatusListener != null) {
                    genaStatusListener.onSubscriptionEnd();
                } else {
                    logger.warn("Gena status listener is null!");
                }
            } else {
                if (disposed) {
                    logger.warn("Device is already disposed, we will not proceed end of subscription for it, cancel reason - {}", reason);
                }
                if (resolvingFailure) {
                    logger.warn("Subscription failed resolution is in progress");
                }
                if (!CancelReason.RENEWAL_FAILED.equals(reason)) {
                    logger.warn("Cancel reason won't be processed by device itself, cancel reason - {}", reason);
                }
            }
        }

    }

    @Override
    public void onResubscribeExhausted() {
        logger.debug("onInitializationFailed()");
        synchronized (UpnpDeviceWrapper.this) {
            pendingInitCount.decrementAndGet();
            failedInitCount.incrementAndGet();
            checkInitializationStatus();
        }
    }

    @Override
    public String getDisplayName() {
        return friendlyName;
    }

    @Override
    public void onEventsMissed() {
        synchronized (UpnpDeviceWrapper.this) {
            boolean shouldReport = !resolvingFailure;
            if (disposed || !shouldReport) {
                logger.trace("UpnpDeviceWrapper detected missed event, but device is already disposed, so we won't notify RemoteDeviceManager about that");
            } else {
                logger.trace("Notify RemoteDeviceManager about event missed");
                if (genaStatusListener != null) {
                    // Unlike onSubscriptionEnded, the flag is set only when a listener exists, so
                    // without a listener a later missed event is still eligible for reporting.
                    resolvingFailure = true;
                    genaStatusListener.onEventMissed();
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UpnpDeviceWrapper that = (UpnpDeviceWrapper) o;
        return udn.equals(that.udn);
    }

    /**
     * disposed is set first so subscription callbacks arriving during teardown are ignored; with
     * byeBye each component is asked to unsubscribe only if the registry still holds its
     * subscription, which is then removed from the registry. useMainExecutor only affects the
     * renderer.
     */
    public void dispose(boolean byeBye, boolean useMainExecutor) {
        logger.debug("Dispose UpnpDeviceWrapper for speaker: {}, instance: {}", friendlyName, this);
        disposed = true;
        if (renderer != null) {
            RemoteGENASubscription subscription = subscriptions.get(renderer);
            ((RemoteRenderer) renderer).dispose(byeBye && hasRemoteSubscription(subscription), useMainExecutor);
            if (byeBye && subscription != null) {
                registry.removeRemoteSubscription(subscription);
            }
            renderer = null;
        }
        if (controller != null) {
            RemoteGENASubscription subscription = subscriptions.get(controller);
            controller.dispose(byeBye && hasRemoteSubscription(subscription));
            if (byeBye && subscription != null) {
                registry.removeRemoteSubscription(subscription);
            }
            controller = null;
        }
        if (connectionManager != null) {
            // The navbar listener is detached before the connection manager is disposed.
            connectionManager.setConnectionListener(null);
            RemoteGENASubscription subscription = subscriptions.get(connectionManager);
            connectionManager.dispose(byeBye && hasRemoteSubscription(subscription));
            if (byeBye && subscription != null) {
                registry.removeRemoteSubscription(subscription);
            }
            connectionManager = null;
        }
        connectionListener = null;
        // After this getModelName cannot be used and toString returns "null".
        device = null;
        if (managementThread != null) {
            managementThread.quit();
            managementThread = null;
        }
        if (setupManager != null) {
            setupManager.dispose();
            setupManager = null;
        }

        if (genaStatusListener != null) {
            genaStatusListener = null;
        }

        // Cleared last, after each component's subscription has been looked up.
        subscriptions.clear();
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }

    public UDN getUdn() {
        return udn;
    }

    public String getHost() {
        return host;
    }

    public String getModelName() {
        return device.getDetails().getModelDetails().getModelName();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * On a disposed wrapper it only logs and the listener is never called; with missing components
     * the listener gets false at once.
     */
    public void connect(RemoteDeviceConnectionListener listener, boolean reconnect) {
        if (!disposed) {
            if (reconnect) {
                logger.info("Initialize RE-connection with device");
            } else {
                logger.info("Initialize connection with device");
            }
            this.reconnecting = reconnect;
            if (areComponentsReady()) {
                logger.debug("components ready. Establishing connection with services...");
                // The listener is stored before the components connect because the subscription
                // callbacks report through it.
                connectionListener = listener;
                // Three results are expected, one each for the renderer, controller and connection
                // manager.
                pendingInitCount = new AtomicInteger(3);
                failedInitCount = new AtomicInteger(0);
                if (renderer instanceof UpnpServiceAccessor) {
                    ((UpnpServiceAccessor) renderer).connect(this);
                }
                controller.connect(this);
                connectionManager.connect(this);
            } else {
                logger.debug("components not ready. Connection failure");
                listener.onConnectionResult(false, UpnpDeviceWrapper.this);
            }
        } else {
            logger.warn("Trying to initialize already disposed device");
        }
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void setNavbarConnectionListener(ICurrentDeviceConnectionListener listener) {
        logger.trace("Set navbar connection listener, is devise disposed: {}, listener: {}", disposed, listener);
        // Requires the components to have been built, since connectionManager is used without a
        // null check.
        if (!disposed) {
            currentConnectionListener = listener;
            connectionManager.setConnectionListener(listener);
        } else {
            logger.warn("Trying to start management thread on already disposed device");
        }
    }

    public void notifyGenaBroken() {
        if (currentConnectionListener != null) {
            currentConnectionListener.onGenaBroken();
        }
    }

    public void setGenaStatusListener(RemoteDeviceGenaStatusListener statusListener) {
        this.genaStatusListener = statusListener;
    }

    /**
     * The thread is started before initHandler, and the setup manager is built on that running
     * thread; it needs the device, so it must come before dispose.
     */
    public void startManagementThread() {
        if (!disposed) {
            RemoteDeviceIdentity identity = (RemoteDeviceIdentity) device.getIdentity();
            String host = identity.getDescriptorURL().getHost();
            managementThread = new ManagementHandlerThread(host);
            managementThread.start();
            managementThread.initHandler();

            setupManager = new DeviceSetupManager(managementThread);
        } else {
            logger.warn("Trying to start management thread on already disposed device");
        }
    }


    @Override
    public String toString() {
        return device != null ? device.getDetails().getFriendlyName() : "null";
    }
}
