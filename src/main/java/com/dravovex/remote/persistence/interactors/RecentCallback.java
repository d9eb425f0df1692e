package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.persistence.dao.DaoException;

import java.util.List;

/**
 * Api interface between class that handle db query and  IRecentManager
 */

public interface RecentCallback {

    /**
     * Called with true only after a successful delete; failed deletes produce no call.
     */
    void onSuccess(boolean success);

    void onRecentLoaded(List<RecentMediaItemIdentifier> response);

    /**
     * Receives every DAO error from the recent DAO listener.
     */
    void onError(DaoException exception);
}
