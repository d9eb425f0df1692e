/*
 * Runs a raw SQL query with bound selection arguments, turns the cursor into a list through the
 * supplied parser, and posts that list to the handler as action 1.
 */
package com.dravovex.remote.persistence.dao.requests;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AsyncQueryProcessor;

import java.util.List;

public class ReadRawSql extends AsyncRequest {

	private String sql;
	private AsyncQueryProcessor.CursorParser parser;
	private String[] selectionArgs;

	public ReadRawSql(KefDatabase db, AsyncQueryProcessor.ExecutionHandler handle, String sql, String[] selectionArgs, AsyncQueryProcessor.CursorParser parser) {
		super(db, handle);
		this.sql = sql;
		this.parser = parser;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public void executeOnDatabase(SQLiteDatabase database) {
		Cursor c = database.rawQuery(sql, selectionArgs);
		// The parser must copy everything it needs out of the cursor before returning, because the
		// cursor is closed right after.
		List<?> result = parser.parse(c);
		c.close();

		sendResult(1, result);
	}

}
