/*
 * Runs Transaction objects off the caller's thread. Each one is wrapped in a TransactionRequest
 * and handed to the shared executor, together with the database and a handler on the main looper
 * for reporting the outcome.
 */
package com.dravovex.remote.persistence.dao;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.transaction.Transaction;
import com.dravovex.remote.persistence.dao.transaction.TransactionRequest;

import java.util.Objects;
import java.util.concurrent.Executor;

public class AsyncTransactionProcessor {

  private final KefDatabase database;
  private final Executor executor;
  private Handler handler;

  public AsyncTransactionProcessor(KefDatabase database, Executor executor) {
    Objects.requireNonNull(database);
    this.database = database;
    this.executor = executor;
    // The handler is bound to the main looper whichever thread constructs the processor.
    this.handler  = new Handler(Looper.getMainLooper());
  }

  public <T> void run(Transaction<T> transaction, TransactionCallback<T> callback) {
    TransactionRequest request = new TransactionRequest<>(database, handler, transaction, callback);
    executor.execute(request);
  }
}
