/*
 * Sets the country column of the speaker rows whose udn matches, and returns nothing.
 */
package com.dravovex.remote.persistence.dao.transaction;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class UpdateSpeakerCountryTransaction implements Transaction<Void> {

	private final String udn;
	private final String country;

	public UpdateSpeakerCountryTransaction(String udn, String country) {
		this.udn = udn;
		this.country = country;
	}

	@Override
	public Void execute(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("country", country);
		// The udn is bound as an argument, and if no speaker has it, no row changes and no error
		// is raised.
		db.update("speaker", values, "udn = ?", new String[] { String.valueOf(udn) });
		return null;
	}
}
