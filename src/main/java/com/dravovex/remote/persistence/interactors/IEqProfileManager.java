package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;

import io.reactivex.Observable;

/**
 * Operations on stored EQ profiles. Results come through registered callbacks and the two
 * observables, not through return values.
 */
public interface IEqProfileManager {
	void addCallback(EqProfileManagerActionsCallback callback);

	void updateProfile(EqSettingsProfile eqProfile);

	void deleteProfile(long eqProfileId);

	void addProfile(EqSettingsProfile eqProfile);

	/**
	 * Emits the row id of each inserted profile.
	 */
	Observable<Long> getInsertedIdObservable();

	void loadProfiles();

	Observable<EqProfilesBundle> getProfilesObservable();
}
