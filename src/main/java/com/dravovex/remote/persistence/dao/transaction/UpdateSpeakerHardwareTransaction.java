/*
 * Stores a hardware value in the hardware column of the speaker row that matches the given udn.
 */
package com.dravovex.remote.persistence.dao.transaction;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * {@link #execute(SQLiteDatabase)} returns nothing
 */
public class UpdateSpeakerHardwareTransaction implements Transaction<Void> {

	private final String udn;
	private final String hardware;

	public UpdateSpeakerHardwareTransaction(String udn,
			String hardware) {
		this.udn = udn;
		this.hardware = hardware;
	}

	@Override
	public Void execute(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("hardware", hardware);
		// The number of updated rows is ignored, so an unknown udn silently changes nothing.
		db.update("speaker", values, "udn = ?", new String[] { String.valueOf(udn) });
		return null;
	}

}
