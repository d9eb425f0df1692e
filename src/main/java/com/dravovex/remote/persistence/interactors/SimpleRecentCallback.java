/*
 * Gives empty handlers for the three RecentCallback events. Unlike the playlist variant, onError
 * here ignores the DaoException, so a subclass must override it to see failures.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.persistence.dao.DaoException;

import java.util.List;

public class SimpleRecentCallback implements RecentCallback {
    @Override
    public void onSuccess(boolean result) {

    }

    @Override
    public void onRecentLoaded(List<RecentMediaItemIdentifier> recents) {

    }

    @Override
    public void onError(DaoException exception) {

    }
}
