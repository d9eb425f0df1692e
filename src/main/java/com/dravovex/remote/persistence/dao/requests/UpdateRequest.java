/*
 * Updates the rows matching a where clause with new column values and posts the count of changed
 * rows to the handler as action 3.
 */
package com.dravovex.remote.persistence.dao.requests;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AsyncQueryProcessor;

public class UpdateRequest extends AsyncRequest {

	private String table;
	private ContentValues values;
	private String whereClause;
	private String[] whereArgs;

	public UpdateRequest(KefDatabase database, AsyncQueryProcessor.ExecutionHandler handler, String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		super(database, handler);
		this.table = table;
		this.values = values;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	@Override
	public void executeOnDatabase(SQLiteDatabase database) {
		// whereArgs fill the ? placeholders of whereClause in order, and a null clause makes
		// update apply to every row of the table.
		int updated = database.update(table, values, whereClause, whereArgs);
		sendResult(3, updated);
	}

}
