/*
 * Reads and writes EQ profiles in the eq_profile table through the inherited query processor,
 * running on the shared KefDatabase executor. Results reach the caller's listener through a
 * DaoProxySQLExecutionListener, so update and delete arrive as booleans. The DAO passes itself as
 * the cursor parser when readAll runs its query.
 */
package com.dravovex.remote.persistence.dao;

import android.database.Cursor;

import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.persistence.KefDatabase;

import java.util.List;

/**
 * Asynchronous data access object responsible for database read-write operations for EQ profile
 * entity. Extend it as necessary when implementing new application feature.
 *
 */
public class EqProfileDao extends AbstractDao<EqSettingsProfile> implements AsyncQueryProcessor.CursorParser {

  /*
   ##################################################
   CONSTRUCTORS
   ##################################################
   */
  public EqProfileDao(KefDatabase dbHelper, AsyncDao.DAOExecutionListener<EqSettingsProfile> listener) {
    super(dbHelper, KefDatabase.executor, new DaoProxySQLExecutionListener<>(listener));
  }

  /*
   ##################################################
   INTERFACE METHODS
   ##################################################
   */
  @Override
  public List parse(Cursor cursor) {
    // Mapping rows to profiles is left entirely to EqSettingsProfile.listFromCursor.
    return EqSettingsProfile.listFromCursor(cursor);
  }

  public void deleteById(long id) {
    // The id is bound as a string argument to the id=? placeholder rather than spliced into the
    // clause.
    String[] whereArgs = {String.valueOf(id)};
    queryProcessor.delete("eq_profile",
      "id=?", whereArgs);
  }

  /*
   ##################################################
   PUBLIC INTERFACE METHODS
   ##################################################
   */
  public void insert(EqSettingsProfile profile) {
    queryProcessor.insert("eq_profile", profile.toContentValues());
  }

  public void readAll() {
    queryProcessor.read("SELECT * FROM eq_profile", null, this);
  }

  public void update(EqSettingsProfile profile) {
    // Rows are matched on the profile id, and the proxy reports success only if exactly one row
    // was updated.
    String[] whereArgs = {String.valueOf(profile.getProfileId())};
    queryProcessor.update("eq_profile", profile.toContentValues(),
      "id=?", whereArgs);
  }
}
