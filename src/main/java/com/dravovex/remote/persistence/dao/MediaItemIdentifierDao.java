package com.dravovex.remote.persistence.dao;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.persistence.KefDatabase;

/**
 * Asynchronous data access object responsible for database read-write operations for
 * MediaItemIdentifier entity. Extend it as necessary when implementing new application feature.
 *
 */
public class MediaItemIdentifierDao extends AbstractDao<MediaItemIdentifier> {

    /*
     ##################################################
     CONSTRUCTORS
     ##################################################
     */
    public MediaItemIdentifierDao(KefDatabase dbHelper, AsyncDao.DAOExecutionListener<MediaItemIdentifier> listener) {
        // Has only the inherited processors; it adds no operations of its own.
        super(dbHelper, KefDatabase.executor, new DaoProxySQLExecutionListener<>(listener));
    }
}
