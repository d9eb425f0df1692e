/*
 * Creates a MediaItemIdentifierDao wired to a listener that logs errors and forwards delete and
 * read results to each registered MediaItemIdentifierManagerCallback.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AbstractDao;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.dao.MediaItemIdentifierDao;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MediaItemIdentifierManager {

	private Set<MediaItemIdentifierManagerCallback> callbacks;
	private final Logger logger = LoggerFactory.getLogger(MediaItemIdentifierManager.class);

	/**
	 * Extends the default listener and overrides only errors, deletes and reads, so other DAO
	 * events fall back to the base class.
	 */
	private class ExecutionListener extends AbstractDao.DefaultDAOListener<MediaItemIdentifier> {

		@Override
		public void onError(DaoException e) {
			// Errors are logged, not rethrown, so a failed statement does not propagate to the
			// caller.
			logger.error("Error while updating MediaItemIdentifier table", e);
		}

		@Override
		public void onDelete(boolean success) {
			for (MediaItemIdentifierManagerCallback callback : callbacks) {
				callback.onDeleteFinished(success);
			}
		}

		@Override
		public void onRead(List<MediaItemIdentifier> result) {
			for (MediaItemIdentifierManagerCallback callback : callbacks) {
				callback.onItemsLoaded(result);
			}
		}

	}

	public MediaItemIdentifierManager(KefDatabase db) {
		// A null database is rejected before the DAO is built.
		if (db == null)
			throw new IllegalArgumentException();
		new MediaItemIdentifierDao(db, new ExecutionListener());
	}

}
