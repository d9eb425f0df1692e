package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.EqSettingsProfile;

import java.util.List;

/**
 * Receives EQ profile results: the loaded list, update and delete outcomes, and an insert flag
 * with the new id.
 */
public interface EqProfileManagerActionsCallback {
	void onProfilesLoaded(List<EqSettingsProfile> profiles);
	void onUpdateFinished(boolean state);
	void onProfileAdded(boolean state, long id);
	void onDeleteFinished(boolean state);
}
