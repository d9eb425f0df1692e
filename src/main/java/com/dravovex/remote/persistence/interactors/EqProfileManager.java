/*
 * Keeps the EQ profile list in step with the database and publishes it to observers and registered
 * callbacks. Each add, update or delete is followed by a full readAll. The DAO listener passes
 * each read on to a BehaviorSubject, an analytics count and every callback. Inserted ids go to a
 * second subject. The constructor starts the first load, so subscribers receive the latest list
 * once it arrives.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AbstractDao;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.dao.EqProfileDao;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.subjects.BehaviorSubject;

public class EqProfileManager implements IEqProfileManager {

	private final EqProfileDao eqProfileDao;
	private Set<EqProfileManagerActionsCallback> callbacks;

	private AbstractDao.DefaultDAOListener<EqSettingsProfile> listener = new AbstractDao.DefaultDAOListener<EqSettingsProfile>() {

		// Rethrows the DAO error to whatever code invoked the listener.
		@Override
		public void onError(DaoException e) {
			// for now just rethrow
			throw e;
		};

		@Override
		public void onRead(List<EqSettingsProfile> profiles) {
			// The subject is updated first, so observers see the new bundle before any callback is
			// told.
			profilesSubject.onNext(new EqProfilesBundle(profiles));
			reportProfilesCount(profiles);
			for (EqProfileManagerActionsCallback callback : callbacks) {
				callback.onProfilesLoaded(profiles);
			}
		}

		;

		@Override
		public void onDelete(boolean state) {
			for (EqProfileManagerActionsCallback callback : callbacks) {
				callback.onDeleteFinished(state);
			}
		}

		;

		@Override
		public void onInsert(long id) {
			// An id of -1 means the insert failed, which callbacks see as a false state, while the
			// subject still emits the -1.
			idSubject.onNext(id);
			for (EqProfileManagerActionsCallback callback : callbacks) {
				callback.onProfileAdded(id != -1, id);
			}
		}

		;

		@Override
		public void onUpdate(boolean state) {
			for (EqProfileManagerActionsCallback callback : callbacks) {
				callback.onUpdateFinished(state);
			}
		}

		;

		@Override
		public void onTransactionComplete(boolean state) {
		}

		@Override
		public void onInsertAll(boolean state) {
		}
	};

	/**
	 * A BehaviorSubject replays its latest value, so a subscriber that arrives late still gets the
	 * last list loaded.
	 */
	private BehaviorSubject<EqProfilesBundle> profilesSubject;
	private BehaviorSubject<Long> idSubject;

	public EqProfileManager(KefDatabase db) {
		if (db == null)
			throw new IllegalArgumentException();
		eqProfileDao = new EqProfileDao(db, listener);
		this.callbacks = new HashSet<EqProfileManagerActionsCallback>();

		// Both subjects are created before readAll, because the listener's onRead and onInsert use
		// them.
		profilesSubject = BehaviorSubject.create();
		idSubject = BehaviorSubject.create();

		// initial data loading
		eqProfileDao.readAll();
	}

	/**
	 * Reports one less than the list size: with 4 profiles loaded, the count sent is 3.
	 */
	private void reportProfilesCount(List<EqSettingsProfile> profiles) {
		KefRemoteApplication.getAnalytics()
				.setEqProfilesCount(profiles.size() - 1);
	}

	/**
	 * Returns the subject typed as Observable, so callers see only its subscribing side.
	 */
	@Override
	public Observable<EqProfilesBundle> getProfilesObservable() {
		return this.profilesSubject;
	}

	@Override
	public void addCallback(EqProfileManagerActionsCallback callback) {
		this.callbacks.add(callback);
	}

	@Override
	public void updateProfile(EqSettingsProfile eqProfile) {
		// Both addProfile and updateProfile reload the list afterwards.
		eqProfileDao.update(eqProfile);
		eqProfileDao.readAll();
	}

	@Override
	public void deleteProfile(long eqProfileId) {
		// Callbacks receive a delete result and, after the reload, a fresh list.
		eqProfileDao.deleteById(eqProfileId);
		eqProfileDao.readAll();
	}

	@Override
	public void addProfile(EqSettingsProfile eqProfile) {
		eqProfileDao.insert(eqProfile);
		eqProfileDao.readAll();
	}

	@Override
	public Observable<Long> getInsertedIdObservable() {
		return this.idSubject;
	}

	@Override
	public void loadProfiles() {
		eqProfileDao.readAll();
	}

}
