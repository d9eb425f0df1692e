/*
 * Gives each entity DAO a pair of asynchronous processors that share one database and one
 * executor. The AsyncQueryProcessor handles single-statement reads and writes and sends every
 * result to the one SQLExecutionListener passed in here. The AsyncTransactionProcessor handles
 * multi-step work and reports to a callback supplied with each call. Subclasses use the protected
 * fields from their own methods. The nested DefaultDAOListener is a ready-made listener that logs
 * each outcome at trace level and rethrows errors.
 */
package com.dravovex.remote.persistence.dao;

import com.dravovex.remote.persistence.KefDatabase;

import java.util.List;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for DAO classes, sets up the query and transaction processors they use.
 *
 */
public abstract class AbstractDao<T> {

  /*
   ##################################################
   PROTECTED FIELDS
   ##################################################
   */
  protected final AsyncQueryProcessor queryProcessor;
  protected final AsyncTransactionProcessor transactionProcessor;

  /*
   ##################################################
   CONSTRUCTORS
   ##################################################
   */
  public AbstractDao(KefDatabase db, Executor executor, AsyncQueryProcessor.SQLExecutionListener listener) {
    // Only the query processor receives the listener. Its constructor throws IllegalStateException
    // when db, executor or listener is null, so a DAO cannot be built without all three.
    queryProcessor       = new AsyncQueryProcessor(db, executor, listener);
    transactionProcessor = new AsyncTransactionProcessor(db, executor);
  }

  /*
   ##################################################
   INNER CLASSES
   ##################################################
   */
  /**
   * Simple default DAO listener, logs result of execution or rethrows encountered errors.
   */
  public static class DefaultDAOListener<T> implements AsyncDao.DAOExecutionListener<T> {
    private final Logger logger = LoggerFactory.getLogger(DefaultDAOListener.class);
    /**
     * Rethrows the DaoException on whatever thread delivers the callback, so a query failure is
     * not swallowed here.
     */
    @Override
    public void onError(DaoException exception) { throw exception; }
    @Override
    public void onDelete(boolean result) { logger.trace("Delete complete, result - {}", result);}
    @Override
    public void onInsert(long entityId) { logger.trace("Insert complete, id - {}", entityId); }
    @Override
    public void onInsertAll(boolean result) {
      logger.trace("Insert all complete, result - {}", result);
    }
    @Override
    public void onUpdate(boolean result) {
      logger.trace("Update complete, result - {}", result);
    }
    @Override
    public void onRead(List<T> result) {
      // Logs only the size of the read list, not the rows themselves.
      logger.trace("Read complete, results count - {}", result.size());
    }
    @Override
    public void onTransactionComplete(boolean result) { }
  }
}
