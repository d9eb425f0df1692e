/*
 * Turns a jUPnP registry into a stream of connectivity events. On subscription it first emits an
 * online event for each remote device already in the registry. It then registers a listener that
 * emits online events for added remote devices and offline events for removed ones. Events are
 * buffered without limit, each is logged with its services and embedded devices, and the stream is
 * exposed as an Observable. Disposing the stream removes the listener and completes the emitter.
 */
package com.dravovex.remote.discovery.rx;

import android.text.TextUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

public class ReactiveDiscovery {
    private static final Logger log = LoggerFactory.getLogger(ReactiveDiscovery.class);

    /**
     * Each service becomes one line: four spaces followed by its friendly type name. A device with
     * no services joins to an empty string, which logConnectivity replaces with a placeholder.
     */
    private static String serviceList(RemoteDevice rd) {
        return Stream.of(rd.getServices())
                .map(ReactiveDiscovery::formatService)
                .collect(Collectors.joining("\n"));
    }

    private static String udnString(RemoteDevice rd) {
        return rd.getIdentity().getUdn().getIdentifierString();
    }

    private static String formatService(RemoteService service) {
        return "    " + service.getServiceType().toFriendlyString();
    }

    /**
     * Example: friendly name "Speaker" and UDN identifier "abc" give "[Speaker (abc)]:", followed
     * by a newline and that device's indented service lines.
     */
    private static String describeDevice(RemoteDevice device) {
        return "[" + device.getDetails().getFriendlyName() + " (" + udnString(device) + ")" + "]:\n" + serviceList(device);
    }

    private static Consumer<UpnpDeviceConnectivity> logAction() {
        return discovery -> logConnectivity(discovery);
    }

    /**
     * Builds the service text for the top-level device and one describeDevice block per embedded
     * device, joined by newlines. An empty result shows as "<no services>" or "<no devices>" in
     * the log.
     */
    private static void logConnectivity(UpnpDeviceConnectivity discovery) throws Exception {
        String servicesString = serviceList(discovery.getDevice());
        String embeddedDevicesString = Stream.of(discovery.getDevice().getEmbeddedDevices())
                .map(ReactiveDiscovery::describeDevice)
                .collect(Collectors.joining("\n"));
        log.info("Device '{} ({})' is {},\nSERVICES:\n{};\nEMBEDDED DEVICES:\n{}",
                discovery.getFriendlyName(),
                udnString(discovery.getDevice()),
                discovery.getStatus(),
                TextUtils.isEmpty(servicesString) ? "<no services>" : servicesString,
                TextUtils.isEmpty(embeddedDevicesString) ? "<no devices>" : embeddedDevicesString);
    }

    private static void emitDevice(FlowableEmitter<UpnpDeviceConnectivity> emitter, RemoteDevice device) {
        emitter.onNext(new UpnpDeviceConnectivity(device, true));
    }

    /**
     * The snapshot is emitted before the listener is added, so a subscriber sees the devices
     * already present and then each later change.
     */
    private static void subscribeRegistry(Registry registry, FlowableEmitter<UpnpDeviceConnectivity> emitter) throws Exception {
        Stream.of(registry.getRemoteDevices()).forEach(device -> emitDevice(emitter, device));

        DefaultRegistryListener listener = new DefaultRegistryListener() {
            @Override
            public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
                emitter.onNext(new UpnpDeviceConnectivity(device, true));

            }

            @Override
            public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
                emitter.onNext(new UpnpDeviceConnectivity(device, false));
            }
        };

        registry.addListener(listener);


        // The cancellable runs when the downstream disposes or the emitter terminates. It
        // unregisters the listener so the registry stops calling into a finished emitter.
        emitter.setCancellable(() -> removeListenerAndComplete(registry, listener, emitter));
    }

    private static void removeListenerAndComplete(Registry registry, DefaultRegistryListener listener, FlowableEmitter<UpnpDeviceConnectivity> emitter) throws Exception {
        registry.removeListener(listener);
        emitter.onComplete();
    }


    /**
     * Each subscription runs subscribeRegistry again, so every subscriber gets its own snapshot
     * and its own listener. BUFFER keeps all events queued until they are consumed. The log step
     * runs once per event, before toObservable drops backpressure.
     */
    public static Observable<UpnpDeviceConnectivity> discoveryStream(Registry registry) {
        return Flowable.<UpnpDeviceConnectivity>create(
                emitter -> subscribeRegistry(registry, emitter),
                BackpressureStrategy.BUFFER
        )
                .doOnNext(logAction())
                .toObservable();
    }
}
