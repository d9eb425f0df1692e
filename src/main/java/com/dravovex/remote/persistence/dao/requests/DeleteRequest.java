/*
 * Deletes the rows of one table that match a where clause, then posts the number of removed rows
 * to the handler as action 4.
 */
package com.dravovex.remote.persistence.dao.requests;

import android.database.sqlite.SQLiteDatabase;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AsyncQueryProcessor;

public class DeleteRequest extends AsyncRequest {

	private String table;
	private String whereClause;
	private String[] whereArgs;

	public DeleteRequest(KefDatabase db, AsyncQueryProcessor.ExecutionHandler handler, String table, String whereClause, String[] whereArgs) {
		super(db, handler);
		this.table = table;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	@Override
	public void executeOnDatabase(SQLiteDatabase database) {
		int deleted = database.delete(table, whereClause, whereArgs);
		// A failure in delete never reaches this line; it arrives as action -1 through the base
		// class's error path.
		sendResult(4, deleted);
	}
}
