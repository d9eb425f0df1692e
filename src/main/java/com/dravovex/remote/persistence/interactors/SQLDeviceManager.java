/*
 * Stores known speakers through a SpeakerDao and turns its asynchronous results into two outputs:
 * a BehaviorSubject holding the latest speaker list, and calls on every registered
 * DeviceManagerActionsCallback. Each DAO result reaches the one listener handed to the DAO. That
 * listener restores hosts from preferences, fans each event out, and reads the list again after
 * inserts and deletes. Hosts live in preferences keyed by udn, not in the table. Two methods chain
 * their work through one-shot callbacks, which register before the DAO call and remove themselves
 * on the first matching event.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AbstractDao;
import com.dravovex.remote.persistence.dao.AsyncDao;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.dao.SpeakerDao;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jupnp.model.meta.Device;

import io.reactivex.subjects.BehaviorSubject;

class SQLDeviceManager implements ISQLDeviceManager {

    /**
     * Copy-on-write iteration runs over a snapshot, so a one-shot callback can unregister itself
     * inside a fan-out loop without breaking it. Because this is a set, a callback registered
     * twice is called once.
     */
    private final CopyOnWriteArraySet<DeviceManagerActionsCallback> callbacks;
    private SpeakerDao speakerDao;
    /**
     * Replays the most recent list to each new subscriber, and emits nothing until the first read
     * completes.
     */
    private BehaviorSubject<List<Speaker>> speakersSubject;

    public SQLDeviceManager(KefDatabase kefDatabase) {
        if (kefDatabase == null) {
            // A null database fails here, before any DAO is built.
            throw new IllegalArgumentException();
        }
        callbacks = new CopyOnWriteArraySet<>();
        // The listener field initializer runs before this constructor body, so the DAO receives a
        // non-null listener.
        speakerDao = new SpeakerDao(kefDatabase, listener);
        speakersSubject = BehaviorSubject.create();
    }

    private AsyncDao.DAOExecutionListener<Speaker> listener = new AbstractDao.DefaultDAOListener<Speaker>() {

        @Override
        public void onRead(List<Speaker> result) {
            // Empty result lists are still pushed and passed on to the callbacks.
            // The table has no host column: insertSpeaker keeps each speaker's host in the
            // preferences under its udn, so a loaded speaker gets it back from there.
            for (Speaker speaker : result) {
                speaker.setHost(Preferences.getSpeakerUrl(speaker.getUdn()));
            }
            KefRemoteApplication.getAnalytics().logSpeakerCount(result.size());
            // The subject is updated before the callbacks run, so a callback that reads it already
            // sees this list.
            speakersSubject.onNext(result);
            for (DeviceManagerActionsCallback cb :
                    callbacks) {
                cb.onSpeakersLoaded(result);
            }
        }

        @Override
        public void onDelete(boolean result) {
            for (DeviceManagerActionsCallback cb :
                    callbacks) {
                cb.onSpeakerDeleted(result);
            }
            // Reads again so the subject and the onSpeakersLoaded callbacks get the list without
            // the deleted row.
            getSpeakers();
        }

        @Override
        public void onUpdate(boolean result) {
            for (DeviceManagerActionsCallback cb :
                    callbacks) {
                cb.onSpeakerUpdated(result);
            }
        }

        @Override
        public void onInsert(long id) {
            for (DeviceManagerActionsCallback cb :
                    callbacks) {
                // An id of -1 means the insert failed: id 7 gives onSpeakerAdded(true, 7), and -1
                // gives (false, -1).
                cb.onSpeakerAdded(id != -1, id);
            }
            // A replaced row gets a new id: the loaded speakers are read again, as after a delete.
            getSpeakers();
        }

        @Override
        public void onError(DaoException e) {
            // DAO errors are rethrown from the listener instead of being passed to the callbacks.
            throw e;
        }
    };

    @Override
    public Observable<List<Speaker>> getSpeakers() {
        // Returns the subject without waiting: a subscriber first gets the cached list, if there
        // is one, and then the fresh list when onRead pushes it.
        speakerDao.readAll();
        return speakersSubject;
    }

    @Override
    public void updateSpeakerCountry(String udn, String country) {
        speakerDao.saveCountryVersion(udn, country);
    }

    @Override
    public void registerCallback(DeviceManagerActionsCallback deviceManagerActionsCallback) {
        callbacks.add(deviceManagerActionsCallback);
    }

    @Override
    public void updateSpeakerHardware(String udn, String hardwareVersion) {
        speakerDao.saveHardwareVersion(udn, hardwareVersion);
    }

    @Override
    public void updateSpeaker(final Speaker speaker) {
        // Its result reaches callbacks through onUpdate.
        speakerDao.update(speaker);
    }

    @Override
    public void unregisterCallback(DeviceManagerActionsCallback deviceManagerActionsCallback) {
        callbacks.remove(deviceManagerActionsCallback);
    }

    @Override
    public void deleteSpeaker(Speaker speaker) {
        // Removes the row by speaker id and then drops the stored preference keyed by udn.
        speakerDao.deleteById(speaker.getSpeakerId());
        Preferences.removePreference(speaker.getUdn());
    }

    @Override
    public void updateOrInsertSpeaker(final Speaker speaker) {
        // falls back to insertSpeaker when the update did not succeed
        registerCallback(new SimpleDeviceManagerActionsCallback() {

            @Override
            public void onSpeakerUpdated(boolean result) {
                if (!result) {
                    insertSpeaker(speaker);
                }
                unregisterCallback(this);
            }
        });
        updateSpeaker(speaker);
    }

    @Override
    public void updateSpeakerFirmware(String udn, String firmwareVersion) {
        speakerDao.saveFirmwareVersion(udn, firmwareVersion);
    }

    @Override
    public void insertSpeaker(Speaker speaker) {
        speakerDao.insert(speaker);
        // The host is kept in preferences under the udn, where onRead reads it back.
        Preferences.saveSpeaker(speaker.getUdn(), speaker.getHost());
    }

    @Override
    public void loadSpeakers() {
        // Starts the same read as getSpeakers, for callers that only listen through callbacks.
        speakerDao.readAll();
    }

    @Override
    public void clearSpeakerState() {
        Preferences.clearSnapshot();
    }

    @Override
    public void updateSpeakerName(final Device device) {
        // One-shot: the first read result, whether started here or elsewhere, is taken as the list
        // to search.
        registerCallback(new SimpleDeviceManagerActionsCallback() {
            @Override
            public void onSpeakersLoaded(List<Speaker> speakers) {
                for (final Speaker spk : speakers) {
                    // Matches the stored udn to the device UDN string; only the first match is
                    // renamed.
                    if (spk.getUdn()
                            .equals(device.getIdentity().getUdn().getIdentifierString())) {
                        spk.setFriendlyName(device.getDetails().getFriendlyName());
                        // Saving the rename reports back to the callbacks through onUpdate.
                        speakerDao.update(spk);
                        break;
                    }
                }
                // Removed after the first load even if no speaker matched, in which case nothing
                // is renamed.
                unregisterCallback(this);
            }
        });
        speakerDao.readAll();
    }
}
