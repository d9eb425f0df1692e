/*
 * Unchecked wrapper that carries a database failure, as its cause, to DAO listeners and callbacks.
 */
package com.dravovex.remote.persistence.dao;

public class DaoException extends RuntimeException {
  public DaoException(Throwable cause) {
    super(cause);
  }
}
