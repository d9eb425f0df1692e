/*
 * Receives notice when UPnP devices are added or removed.
 */
package com.dravovex.remote.persistence.interactors;

import org.jupnp.model.meta.Device;

public interface CdsDevicesListener {
	void onDeviceAdded(Device device);
	void onDeviceRemoved(Device device);
}
