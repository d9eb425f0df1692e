/*
 * Builds RxJava predicates that keep only devices whose manufacturer is one of two accepted names
 * and whose model name is one of three accepted models, each compared ignoring case. One factory
 * tests a RemoteDevice directly. The other tests the device carried by a connectivity event. Both
 * run the same two checks in the same order.
 */
package com.dravovex.remote.discovery.rx;

import io.reactivex.functions.Predicate;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDAServiceId;

public class DiscoveryPredicate {
    private static final UDAServiceId SERVICE_TYPE_CONTENT_DIRECTORY = new UDAServiceId("ContentDirectory");
    private static final UDAServiceId SERVICE_TYPE_MEDIA_RENDERER = new UDAServiceId("MediaRenderer");

    public static Predicate<RemoteDevice> kefRendererPredicate() {
        return item -> DiscoveryPredicate.matchesRemoteDevice(item);
    }

    private static boolean isKefManufacturer(Device device) {
        ManufacturerDetails manDetails = device.getDetails().getManufacturerDetails();
        String manufacturer = manDetails.getManufacturer();
        // Calling equalsIgnoreCase on the literal returns false rather than throwing when the
        // manufacturer string is null, so a device with no manufacturer is rejected.
        return "KEF".equalsIgnoreCase(manufacturer) || "Microchip".equalsIgnoreCase(manufacturer);
    }

    private static boolean isKefModel(Device device) {
        ModelDetails modelDetails = device.getDetails().getModelDetails();
        final String modelName = modelDetails.getModelName();
        // A null or unlisted model name matches none of the three literals and is rejected.
        return ("SP3903".equalsIgnoreCase(modelName))
                || ("SP3904".equalsIgnoreCase(modelName))
                || ("SP3994".equalsIgnoreCase(modelName));
    }

    public static Predicate<UpnpDeviceConnectivity> kefConnectivityPredicate() {
        return itemToCheck -> DiscoveryPredicate.matchesConnectivity(itemToCheck);
    }

    /**
     * The manufacturer test runs first, and && short-circuits, so the model details are read only
     * for an accepted manufacturer.
     */
    private static boolean matchesRemoteDevice(RemoteDevice device) throws Exception {
        return (isKefManufacturer(device))
                && (isKefModel(device));
    }

    /**
     * The online flag is not examined, so an OFFLINE event for an accepted device passes just as
     * an ONLINE one does.
     */
    private static boolean matchesConnectivity(UpnpDeviceConnectivity connectivity) throws Exception {
        RemoteDevice device = connectivity.getDevice();
        return (isKefManufacturer(device))
                && (isKefModel(device));
    }
}
