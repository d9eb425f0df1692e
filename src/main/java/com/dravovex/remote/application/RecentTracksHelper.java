/*
 * Registers a SimpleRecentCallback with the recent-tracks manager taken from the database factory.
 * It exposes no methods, so its whole effect is that registration; the fields keep the manager and
 * the callback referenced.
 */
package com.dravovex.remote.application;

import com.dravovex.remote.persistence.interactors.IRecentManager;
import com.dravovex.remote.persistence.interactors.RecentCallback;
import com.dravovex.remote.persistence.interactors.SimpleRecentCallback;
import com.dravovex.remote.ui.IDbManagerFactory;

public class RecentTracksHelper {
    private IRecentManager recentManager;
    private RecentCallback callback;

    public RecentTracksHelper(IDbManagerFactory databaseFactory) {
        recentManager = databaseFactory.getRecentManager();
        callback = new SimpleRecentCallback();
        recentManager.registerCallback(callback);
    }

}
