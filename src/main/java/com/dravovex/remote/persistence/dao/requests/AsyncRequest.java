package com.dravovex.remote.persistence.dao.requests;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.DaoException;

/**
 * Base for database work run off the calling thread. Each run opens the database, executes one
 * operation and reports back to the handler as a Message.
 */
abstract public class AsyncRequest implements Runnable {

	protected KefDatabase database;
	protected Handler handler;
	
	public AsyncRequest(KefDatabase db, Handler handler) {
		this.database = db;
		this.handler = handler;
	}

	/**
	 *  OnError method for request
	 */
	public void handleError(DaoException e){
		// Action id -1 marks an error, and the DaoException travels as the message object.
		sendResult(-1, e);
	}

	/**
	 * Putting message with calculated results to handler queue
     */
	protected void sendResult(int actionId, Object result){
		Message message = handler.obtainMessage(actionId, result);
		handler.sendMessage(message);
	}
	
	/**
	 * Main method for executing query on database
	 */
	@Override
	public final void run() {
		SQLiteDatabase db = database.getWritableDatabase();
		try {
			// Foreign key enforcement is switched on for every run, so cascades and constraint
			// checks apply to each request.
			db.execSQL("PRAGMA foreign_keys=ON");
			executeOnDatabase(db);			
		} catch (Throwable e) {
			// Any Throwable, including errors from the subclass, is wrapped and reported rather
			// than left to escape the worker thread.
			handleError(new DaoException(e));
		}
		finally{
			// The database is closed after every request, whether it succeeded or failed.
			database.close();
		}
	}

	/**
	 * Main database operation to be performed
     */
	abstract public void executeOnDatabase(SQLiteDatabase database) throws Throwable;

}
