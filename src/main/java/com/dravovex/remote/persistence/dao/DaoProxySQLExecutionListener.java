/*
 * Adapts the query processor's listener interface to a DAOExecutionListener. Errors, inserts,
 * transaction results and read lists pass straight through, while update and delete row counts
 * become booleans.
 */
package com.dravovex.remote.persistence.dao;

import java.util.List;

/**
 * Responsibility of this class is proxying read results from SQLExecutionListener to mapped
 * entities.
 */
public class DaoProxySQLExecutionListener<T> implements AsyncQueryProcessor.SQLExecutionListener<List<T>> {

  private final AsyncDao.DAOExecutionListener<T> listener;

  public DaoProxySQLExecutionListener(AsyncDao.DAOExecutionListener<T> listener) {
    this.listener = listener;
  }

  @Override
  public void onError(DaoException exception) {
    listener.onError(exception);
  }

  @Override
  public void onInsert(long entityID) {
    listener.onInsert(entityID);
  }

  @Override
  public void onInsertAll(boolean result) {
    listener.onInsertAll(result);
  }

  @Override
  public void onTransactionComplete(boolean result) {
    listener.onTransactionComplete(result);
  }

  @Override
  public void onUpdate(int itemsChanged) {
    // True only when exactly one row changed, so a count of 0 or 2 both report false.
    listener.onUpdate(itemsChanged == 1);
  }

  @Override
  public void onDelete(int itemsDeleted) {
    // Any positive count reports true (for example, 3 rows removed gives true), and 0 reports
    // false.
    listener.onDelete(itemsDeleted >= 1);
  }

  @Override
  public void onRead(List<T> result) {
    listener.onRead(result);
  }
}
