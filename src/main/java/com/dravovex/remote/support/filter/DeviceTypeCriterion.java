/*
 * Selects UPnP remote devices by a device-type string. "MediaRenderer" keeps devices whose
 * manufacturer and model both match fixed lists. "MediaServer" defers to CdsUtils.isMediaServer.
 * Any other value yields an empty list. Kept devices stay in input order.
 */
package com.dravovex.remote.support.filter;

import com.dravovex.remote.integration.remotelibrary.upnp.CdsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;

public class DeviceTypeCriterion implements Criteria<RemoteDevice> {

	private final String deviceType;

	public DeviceTypeCriterion(String deviceType) {
		this.deviceType = deviceType;
	}

	private boolean hasKefManufacturer(Device<?, ?, ?> remoteDevice) {
		String manufacturer = remoteDevice.getDetails().getManufacturerDetails().getManufacturer();
		// Case-insensitive match against two names; a null manufacturer matches neither and gives
		// false.
		return "KEF".equalsIgnoreCase(manufacturer) || "Microchip".equalsIgnoreCase(manufacturer);
	}

	private boolean hasSpeakerModel(Device<?, ?, ?> remoteDevice) {
		String modelName = remoteDevice.getDetails().getModelDetails().getModelName();
		// Both this and the manufacturer check must pass. For example, a "KEF" device with model
		// "sp3904" is kept, while one with "SP3905" is dropped.
		return "SP3903".equalsIgnoreCase(modelName) ||
			   "SP3904".equalsIgnoreCase(modelName) ||
			   "SP3994".equalsIgnoreCase(modelName);
	}

	@Override
	public List<RemoteDevice> filter(Collection<RemoteDevice> holders) {
		List<RemoteDevice> list = new ArrayList<>();
		// Exact, case-sensitive comparison, so "mediarenderer" falls through to the empty result.
		if (deviceType.equals("MediaRenderer")) {
			for (RemoteDevice device : holders) {
				if (hasKefManufacturer(device) && hasSpeakerModel(device)) {
					list.add(device);
				}
			}
		} else if (deviceType.equals("MediaServer")) {
			for (RemoteDevice device : holders) {
				if (CdsUtils.isMediaServer(device)) {
					list.add(device);
				}
			}
		}
		return list;
	}
}
