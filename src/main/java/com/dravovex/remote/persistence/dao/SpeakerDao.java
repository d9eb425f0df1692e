/*
 * Stores speakers in the speaker table and reads them back as Speaker objects. Row operations use
 * the inherited query processor, and per-speaker version updates keyed by udn use the transaction
 * processor. readAll selects a fixed column list and passes this DAO as the parser, whose parse
 * delegates to toSpeakers, while insert and update both build their values through
 * toContentValues. Query results reach the caller's listener via a DaoProxySQLExecutionListener,
 * and each transaction gets its own callback that only logs success.
 */
package com.dravovex.remote.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.transaction.UpdateSpeakerCountryTransaction;
import com.dravovex.remote.persistence.dao.transaction.UpdateSpeakerFirmwareBySpeakerUdnTransaction;
import com.dravovex.remote.persistence.dao.transaction.UpdateSpeakerHardwareTransaction;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asynchronous data access object responsible for database read-write operations for speaker
 * entity. Extend it as necessary when implementing new application feature.
 *
 */
public class SpeakerDao extends AbstractDao<Speaker> implements AsyncQueryProcessor.CursorParser<Speaker> {

  private final Logger logger = LoggerFactory.getLogger(SpeakerDao.class);

  /*
   ##################################################
   CONSTRUCTORS
   ##################################################
   */
  public SpeakerDao(KefDatabase dbHelper, AsyncDao.DAOExecutionListener<Speaker> listener) {
    super(dbHelper, KefDatabase.executor, new DaoProxySQLExecutionListener<>(listener));
  }

  /*
   ##################################################
   PRIVATE METHODS
   ##################################################
   */
  private List<Speaker> toSpeakers(Cursor cursor) {
    // Walks the cursor from the first row until it is past the last, creating one Speaker per row;
    // an empty cursor returns an empty list.
    List<Speaker> result = new ArrayList<>();
    if (cursor.moveToFirst()) {
      // Indexes are resolved by name once, so the order of columns in readAll's SELECT does not
      // matter. The hardware column is selected there but not read here.
      final int speakerIdIdx = cursor.getColumnIndex("id");
      final int speakerNameIdx = cursor.getColumnIndex("name");
      final int slaveIdx = cursor.getColumnIndex("serial_number");
      final int subSerialIdx = cursor.getColumnIndex("slave_serial_number");
      final int masterSerialIdx = cursor.getColumnIndex("master_serial_number");
      final int udnIdx = cursor.getColumnIndex("udn");
      final int firmwareVersionIdx = cursor.getColumnIndex("firmware_version");
      final int modelIdx = cursor.getColumnIndex("model");
      final int countryVersionIdx = cursor.getColumnIndex("country");
      while (!cursor.isAfterLast()) {
        Speaker speaker = new Speaker();
        speaker.setSpeakerId(cursor.getLong(speakerIdIdx));
        speaker.setFriendlyName(cursor.getString(speakerNameIdx));
        speaker.setSerialNumber(cursor.getString(slaveIdx));
        // Column-to-field pairs do not match by name: slave_serial_number fills the subtitle,
        // master_serial_number the description and country the detail. toContentValues reverses
        // the first two mappings.
        speaker.setSubtitle(cursor.getString(subSerialIdx));
        speaker.setDescription(cursor.getString(masterSerialIdx));
        speaker.setUdn(cursor.getString(udnIdx));
        speaker.setFirmware(cursor.getString(firmwareVersionIdx));
        speaker.setModel(cursor.getString(modelIdx));
        speaker.setDetail(cursor.getString(countryVersionIdx));
        result.add(speaker);
        cursor.moveToNext();
      }
    }
    return result;
  }

  /**
   * Covers only name, the three serial columns, udn and model. Because firmware_version, hardware
   * and country are not included, update leaves those columns as they are.
   */
  private ContentValues toContentValues(Speaker speaker) {
    ContentValues values = new ContentValues();
    values.put("name", speaker.getFriendlyName());
    values.put("serial_number", speaker.getSerialNumber());
    values.put("slave_serial_number", speaker.getSubtitle());
    values.put("master_serial_number", speaker.getDescription());
    values.put("udn", speaker.getUdn());
    values.put("model", speaker.getModel());
    return values;
  }

  /*
   ##################################################
   PUBLIC INTERFACE METHODS
   ##################################################
   */
  @Override
  public List<Speaker> parse(Cursor cursor) {
    return toSpeakers(cursor);
  }

  public void deleteById(long id) {
    // Removes the row whose id matches, with the id bound as a string argument.
    String[] whereArgs = {String.valueOf(id)};
    queryProcessor.delete("speaker",
            "id=?", whereArgs);
  }

  public void insert(Speaker speaker) {
    ContentValues values = toContentValues(speaker);
    queryProcessor.insert("speaker", values);
  }

  public void readAll() {
    // Selected columns are read back by name in toSpeakers, so a column added here also needs a
    // matching lookup there to reach the Speaker.
    queryProcessor.read("SELECT speaker.id, speaker.name, speaker.serial_number, speaker.slave_serial_number, speaker.master_serial_number, speaker.udn, speaker.firmware_version, speaker.hardware, speaker.country, speaker.model FROM speaker",
            null, this);
  }

  public void update(Speaker speaker) {
    ContentValues values = toContentValues(speaker);
    // Rows are matched by getSpeakerId(), and the listener gets true only when exactly one row
    // changed.
    String[] whereArgs   = {String.valueOf(speaker.getSpeakerId())};
    queryProcessor.update("speaker", values, "id=?",
            whereArgs);
  }

  public void saveCountryVersion(final String udn, final String version) {
    logger.debug("Save speaker country version '{}' for the speaker '{}'", version, udn);
    // The transaction is keyed by udn rather than row id. The anonymous callback overrides only
    // onSuccess, so a failure falls to TransactionCallback.onError, which rethrows the
    // DaoException.
    transactionProcessor.run(new UpdateSpeakerCountryTransaction(udn, version),
            new TransactionCallback<Void>() {
              @Override
              public void onSuccess(Void result) {
                logger.debug("Successfully save speaker country version");
              }
            });
  }

  public void saveFirmwareVersion(final String udn, final String version) {
    logger.debug("Save speaker firmware version '{}' for the speaker '{}'", version, udn);
    // Follows the same pattern as the country update: udn selects the speaker and version is the
    // new firmware value, and errors rethrow through the default onError.
    transactionProcessor.run(new UpdateSpeakerFirmwareBySpeakerUdnTransaction(udn, version),
            new TransactionCallback<Void>() {
              @Override
              public void onSuccess(Void result) {
                logger.debug("Successfully save speaker firmware version");
              }
            });
  }

  public void saveHardwareVersion(final String udn, final String version) {
    logger.debug("Save speaker hardware version '{}' for the speaker '{}'", version, udn);
    // This is the only path in this class that writes the hardware version, since toContentValues
    // has no hardware column.
    transactionProcessor.run(new UpdateSpeakerHardwareTransaction(udn, version),
            new TransactionCallback<Void>() {
              @Override
              public void onSuccess(Void result) {
                logger.debug("Successfully save speaker hardware version");
              }
            });
  }
}
