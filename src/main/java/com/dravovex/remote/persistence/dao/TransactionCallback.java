package com.dravovex.remote.persistence.dao;

/**
 * Callback indicating that either transaction had been completed successfully or has
 * encountered an exception. onSuccess or onError will be executed accordingly.
 *
 */
public abstract class TransactionCallback<T> {

  /**
   * Indicates that the transaction had been completed successfully and will return result parameter
   * with requested data.
   *
   * @param result Result of successful transaction completion
   */
  public abstract void onSuccess(T result);

  /**
   * If exception were to be produced inside the transaction it will be delivered to the onError
   * method. Default implementation of this method is instant exception throw.
   *
   * @param exception DaoException object containing initial exception as its cause
   */
  public void onError(DaoException exception) { throw exception; }

}
