package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;

import io.reactivex.n_2;

/**
 * Stores EQ profiles and exposes them as observables.
 */
public interface IEqProfileManager {
	void addCallback(EqProfileManagerActionsCallback callback);

	void addProfile(EqSettingsProfile eqProfile);

	void deleteProfile(long eqProfileId);

	void updateProfile(EqSettingsProfile eqProfile);

	/**
	 * Emits the id of each inserted profile, which can be -1.
	 */
	n_2<Long> getSelectedIdObservable();

	void loadProfiles();

	n_2<EqProfilesBundle> getProfilesObservable();
}
