package com.dravovex.remote.persistence.dao;

import java.util.List;

/**
 * Asynchronous data access contract; results come back through DAOExecutionListener rather than as
 * return values.
 */
public interface AsyncDao<T> {

    /**
     * Callbacks for one DAO operation; each result kind has its own method, and failures arrive
     * through onError with a DaoException.
     */
    interface DAOExecutionListener<T> {

        /**
         * Invoked with the list returned by the operation.
         */
        void onRead(List<T> list);

        /**
         * Invoked with the row id returned by the operation.
         */
        void onInsert(long rowId);

        /**
         * Invoked with the result of a save operation.
         */
        void onInsertAll(boolean success);

        /**
         * Invoked when an operation has failed.
         *
         * @param daoException exception object with some info about the error happened
         */
        void onError(DaoException daoException);

        /**
         * Invoked with the result of an update operation.
         */
        void onUpdate(boolean success);

        /**
         * Invoked with the result of a delete operation.
         */
        void onDelete(boolean success);

        /**
         * Invoked when the operation has finished.
         */
        void onTransactionComplete(boolean success);
    }
}
