package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.persistence.dao.TransactionCallback;

/**
 * Empty transaction callback without a result.
 */

class RecentTransactionCallback extends TransactionCallback<Void> {

    @Override
    public void onSuccess(Void result) { }
}
