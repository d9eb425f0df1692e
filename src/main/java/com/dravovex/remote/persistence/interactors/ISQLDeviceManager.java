package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.Speaker;

import io.reactivex.Observable;

import java.util.List;

import org.jupnp.model.meta.Device;

/**
 * Database manager for speakers
 */
public interface ISQLDeviceManager {

	/**
	 * Emits the current speaker list.
	 */
	Observable<List<Speaker>> getSpeakers();

	void updateSpeakerCountry(String udn, String country);

	void registerCallback(DeviceManagerActionsCallback deviceManagerActionsCallback);

	void updateSpeakerFirmware(String udn, String firmwareVersion);

	void insertSpeaker(Speaker speaker);

	void unregisterCallback(DeviceManagerActionsCallback deviceManagerActionsCallback);

	void updateSpeaker(Speaker speaker);

	/**
	 * Creates a speaker record from a discovered UPnP device.
	 */
	void saveSpeakerFromDevice(Device device);

	void deleteSpeaker(Speaker speaker);

	void updateSpeakerHardware(String udn, String hardware);
	void replaceSpeaker(Speaker speaker);
	void deleteAllSpeakers();

	/**
	 * Forgets the speaker state saved for restoring (volume, mute, mode, EQ profile).
	 */
	void clearSpeakerState();
}
