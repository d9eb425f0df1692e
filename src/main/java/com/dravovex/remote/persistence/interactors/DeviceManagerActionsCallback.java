package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.Speaker;

import java.util.List;

/**
 * Callback for the results of speaker loads, adds, deletes and updates; changes report success as
 * a boolean flag.
 */
public interface DeviceManagerActionsCallback {

	void onSpeakersLoaded(List<Speaker> speakers);

	void onSpeakerAdded(boolean isAdded, long generatedId);

	void onSpeakerDeleted(boolean isDeleted);

	void onSpeakerUpdated(boolean isUpdated);

}
