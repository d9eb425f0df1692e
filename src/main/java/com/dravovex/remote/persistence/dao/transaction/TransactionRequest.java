/*
 * Runs a Transaction inside a SQLite transaction on the request's worker thread. It delivers the
 * result or the error to a callback by posting runnables to the handler, not by sending messages.
 */
package com.dravovex.remote.persistence.dao.transaction;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.dao.TransactionCallback;
import com.dravovex.remote.persistence.dao.requests.AsyncRequest;

public class TransactionRequest<T> extends AsyncRequest {

	private final Transaction<T> transaction;
	private final TransactionCallback<T> callback;
	private final Handler handler;

	public TransactionRequest(KefDatabase database, Handler handler, Transaction<T> transaction, TransactionCallback<T> callback) {
		super(database, handler);
		this.handler = handler;
		this.transaction = transaction;
		this.callback = callback;
	}

	/**
	 * Errors caught by the base run method, including those thrown by the transaction, reach
	 * callback.onError here instead of becoming action -1 messages.
	 */
	@Override
	public void handleError(final DaoException error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(error);
			}
		});
	}

	@Override
	public void executeOnDatabase(SQLiteDatabase db) {
		final T result;

		try {
			db.beginTransaction();
			result = transaction.execute(db);
			// Success is marked only after execute returns, so any exception leaves the
			// transaction unmarked and endTransaction rolls it back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		// The success callback is posted only after endTransaction has committed the work.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	@Override
	protected void sendResult(int actionId, Object result) {
		// Results travel only through posted runnables, so the message path is switched off.
		throw new UnsupportedOperationException();
	}
}
