/*
 * Writes a firmware version into the firmware_version column of the speaker row with the given
 * udn.
 */
package com.dravovex.remote.persistence.dao.transaction;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * {@link #execute(SQLiteDatabase)} returns nothing
 */
public class UpdateSpeakerFirmwareBySpeakerUdnTransaction implements Transaction<Void> {

	private final String udn;
	private final String firmwareVersion;

	public UpdateSpeakerFirmwareBySpeakerUdnTransaction(String udn,
			String firmwareVersion) {
		this.udn = udn;
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public Void execute(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("firmware_version", firmwareVersion);
		// The udn is matched as a bound argument, and the update count is discarded, so zero
		// matching rows is not treated as an error.
		db.update("speaker", values, "udn = ?", new String[] { String.valueOf(udn) });
		return null;
	}

}
