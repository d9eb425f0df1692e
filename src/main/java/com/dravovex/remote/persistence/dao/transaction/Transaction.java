/*
 * Unit of database work that returns a result of type T from the database it is given.
 */
package com.dravovex.remote.persistence.dao.transaction;

import android.database.sqlite.SQLiteDatabase;

public interface Transaction<T> {
	public T execute(SQLiteDatabase db);
}
