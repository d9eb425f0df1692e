/*
 * Loads recently used media items through RecentDao and forwards the results to every registered
 * RecentCallback. loadRecent needs at least one registered callback; it only starts the read. The
 * list arrives later through the inner listener, which walks the same callbacks set for reads,
 * errors and successful deletes.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AbstractDao;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.dao.RecentDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RecentManager implements IRecentManager {
    private final RecentDao recentDao;
    private Set<RecentCallback> callbacks;


    //constructor creates the dao with its listener and an empty HashSet of callbacks
    RecentManager(KefDatabase database) {
        if (database == null) {
            throw new IllegalArgumentException();
        }

        // The listener is an inner class, so it reads this manager's callbacks set when a result
        // arrives, including callbacks registered after construction.
        recentDao = new RecentDao(database, new RecentDaoExecutionListener());
        callbacks = new HashSet<>();
    }

    private void checkCallbacks() {
        // Without a callback, a started read would have no receiver, so loadRecent fails fast with
        // IllegalStateException.
        if (callbacks.isEmpty()) {
            throw new IllegalStateException("Must add a callback");
        }
    }

    @Override
    public void loadRecent() {
        checkCallbacks();
        recentDao.readRecent();
    }
    @Override
    public void registerCallback(RecentCallback callback) {
        callbacks.add(callback);
    }
    @Override
    public void unregisterCallback(RecentCallback callback) {
        callbacks.remove(callback);
    }

    /*
    This class forwards dao results to all callbacks
     */
    private class RecentDaoExecutionListener extends AbstractDao.DefaultDAOListener<RecentMediaItemIdentifier> {

        @Override
        public void onError(DaoException exception) {
            for (RecentCallback callback : callbacks) {
                callback.onError(exception);
            }
        }

        @Override
        public void onDelete(boolean success) {
            // A failed delete is reported to nobody; a successful one calls onSuccess(true) on
            // every callback.
            if (success) {
                for (RecentCallback callback : callbacks) {
                    callback.onSuccess(true);
                }
            }
        }

        @Override
        public void onRead(List<RecentMediaItemIdentifier> result) {
            for (RecentCallback callback : callbacks) {
                callback.onRecentLoaded(result);
            }
        }
    }
}
