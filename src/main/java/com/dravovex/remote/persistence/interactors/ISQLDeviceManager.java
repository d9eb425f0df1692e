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

	void updateSpeakerHardware(String udn, String hardwareVersion);

	void updateSpeaker(Speaker speaker);

	void unregisterCallback(DeviceManagerActionsCallback deviceManagerActionsCallback);

	void deleteSpeaker(Speaker speaker);

	/**
	 * Gives the stored speaker with the device's UDN the device's friendly name.
	 */
	void updateSpeakerName(Device device);

	void updateOrInsertSpeaker(Speaker speaker);

	void updateSpeakerFirmware(String udn, String firmwareVersion);
	void insertSpeaker(Speaker speaker);
	void loadSpeakers();

	/**
	 * Forgets the speaker state saved for restoring (volume, mute, mode, EQ profile).
	 */
	void clearSpeakerState();
}
