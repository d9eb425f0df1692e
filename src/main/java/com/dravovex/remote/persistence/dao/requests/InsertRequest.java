/*
 * Inserts one row of values into a table and posts the new row id to the handler as action 2.
 */
package com.dravovex.remote.persistence.dao.requests;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AsyncQueryProcessor;

public class InsertRequest extends AsyncRequest {

	private String table;
	private ContentValues values;

	public InsertRequest(KefDatabase db, AsyncQueryProcessor.ExecutionHandler handler, String table, ContentValues values) {
		super(db, handler);
		this.table = table;
		this.values = values;
	}
	@Override
	public void executeOnDatabase(SQLiteDatabase database) {
		// SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be inserted, so
		// -1 can arrive as an ordinary action-2 result.
		long id = database.insert(table, null, values);
		sendResult(2, id);
	}

}
