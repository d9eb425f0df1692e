/*
 * Creates, upgrades and seeds the app's SQLite schema for EQ profiles, speakers, playlists and
 * their items, media item identifiers, recently played entries and a metadata cache. onCreate
 * builds the current schema in full, while onUpgrade only adds the speaker columns introduced
 * since an older version. Foreign keys are switched on for every connection so the ON DELETE
 * CASCADE clauses take effect. Opening the database goes through a single fair permit taken in the
 * getReadableDatabase and getWritableDatabase overrides and given back in close.
 */
package com.dravovex.remote.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.persistence.dao.AbstractDao;
import com.dravovex.remote.persistence.dao.EqProfileDao;
import com.dravovex.remote.persistence.dao.PlaylistDao;
import com.dravovex.remote.persistence.scheme.PlaylistScheme;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KefDatabase extends SQLiteOpenHelper {
  /**
   * Preference flag recording that insertDefaultData has already seeded the database.
   */
  public static final String KEY_MOCK_DATA_INSERTED = "mockDataInserted";

  /**
   * A single worker thread, so tasks submitted here run one at a time in submission order.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();

  private final Logger logger = LoggerFactory.getLogger(KefDatabase.class);

  private final static String DATABASE_NAME = "kef-db";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; each new version
   * needs a matching step there and the same change in onCreate.
   */
  private static final int DATABASE_VERSION = 8;

  /**
   * One permit with fair ordering: waiting threads obtain it in the order they asked.
   */
  private final Semaphore dbPermits = new Semaphore(1, true);

  private Context context;

  public KefDatabase(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  /**
   * Steps are cumulative: from version 5 all three run, from 6 only hardware and country, from 7
   * only country. A fresh install never gets here because onCreate already declares all these
   * columns.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    logger.debug("onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);

    if (oldVersion < 6) {
      db.execSQL("ALTER TABLE speaker ADD COLUMN slave_serial_number TEXT DEFAULT NULL;");
      db.execSQL("ALTER TABLE speaker ADD COLUMN master_serial_number TEXT DEFAULT NULL;");
    }
    if (oldVersion < 7) {
      db.execSQL("ALTER TABLE speaker ADD COLUMN hardware TEXT DEFAULT NULL;");
    }
    if (oldVersion < 8) {
      db.execSQL("ALTER TABLE speaker ADD COLUMN country TEXT DEFAULT NULL;");
    }
  }

  /**
   * Seeds at most once per preference store; the flag is written only after both inserts have been
   * issued, so a run interrupted before apply repeats on the next call.
   */
  public void insertDefaultData() {
    final SharedPreferences prefs = KefRemoteApplication.getPreferences();
    if (!prefs.getBoolean(KEY_MOCK_DATA_INSERTED, false)) {
      seedPlaylist();
      seedEqProfile();
      prefs.edit().putBoolean(KEY_MOCK_DATA_INSERTED, true).apply();
      logger.info("Default items were inserted into the database");
    }
  }

  private void seedEqProfile() {
    EqProfileDao dao = new EqProfileDao(this, new AbstractDao.DefaultDAOListener<>());
    final EqSettingsProfile profile = new EqSettingsProfile();
    profile.setName(context.getString(R.string.eq_mode_default));
    profile.setSnapshot(EqSettingsSnapshot.fromExpertMode());
    dao.insert(profile);
  }

  /**
   * Seeds one playlist named from the text_favorites resource, first in order, with an empty cover
   * because the schema declares cover not null.
   */
  private void seedPlaylist() {
    final PlaylistDao playlistDao = new PlaylistDao(this, new AbstractDao.DefaultDAOListener<>());
    final Playlist playlist = new Playlist();
    playlist.setCover("");
    playlist.setOrderNum(1);
    playlist.setName(KefRemoteApplication.getAppContext().getString(R.string.text_favorites));
    playlistDao.insert(playlist);
  }

  /**
   * Each call takes the single permit before the framework opens or returns the database, and
   * blocks while another holder has not yet given it back through close. If the wait is
   * interrupted, the stack trace is printed and the database is returned anyway.
   */
  @Override
  public SQLiteDatabase getReadableDatabase() {
    try {
      dbPermits.acquire();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return super.getReadableDatabase();
  }

  @Override
  public SQLiteDatabase getWritableDatabase() {
    try {
      dbPermits.acquire();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return super.getWritableDatabase();
  }

  /**
   * SQLite leaves foreign key enforcement off per connection; without this the ON DELETE CASCADE
   * clauses on playlist_item and recent would do nothing.
   */
  @Override
  public void onConfigure(SQLiteDatabase db) {
    super.onConfigure(db);
    db.setForeignKeyConstraintsEnabled(true);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS eq_profile(id integer primary key autoincrement, name text not null, eq_mode text not null, wall_mode_eq integer not null, desk_mode_eq integer not null, treble_amount integer not null, hp_frequency integer not null, lp_frequency integer not null, sub_gain integer not null)");

    // UNIQUE(udn) ON CONFLICT REPLACE means inserting a speaker whose udn is already stored
    // deletes the old row and inserts the new one.
    db.execSQL("CREATE TABLE IF NOT EXISTS speaker(id integer primary key autoincrement, name text not null, serial_number text not null, slave_serial_number text, master_serial_number text, udn text not null, firmware_version text default null, model text default null, hardware text default null, country text default null, UNIQUE (udn) ON CONFLICT REPLACE)");

    // last_modified defaults to the current Unix time in whole seconds.
    db.execSQL("CREATE TABLE IF NOT EXISTS playlist(id integer primary key autoincrement, name text not null unique, orderNum integer not null, cover text not null, uri text, last_modified INTEGER DEFAULT (cast(strftime('%s','now') as int)))");

    db.execSQL("CREATE TABLE IF NOT EXISTS media_item_identifier(id integer primary key autoincrement, audio_track_id integer not null unique, album text, artist text, duration_millis integer, image_path text, name text, file_path text, mime_type text, bitrate integer, bit_depth integer, sample_rate integer, channel_count integer, album_id integer, artist_id integer, media_lib_mime_type text)");

    db.execSQL("CREATE TABLE IF NOT EXISTS playlist_item(id integer primary key autoincrement, orderNum integer default 1, playlist_id integer not null, media_item_identifier_id integer not null, audio_track_id integer not null, FOREIGN KEY(playlist_id) REFERENCES playlist(id) ON DELETE CASCADE,FOREIGN KEY(media_item_identifier_id) REFERENCES media_item_identifier(id) ON DELETE CASCADE)");

    db.execSQL("CREATE TABLE IF NOT EXISTS recent(recent_id integer primary key autoincrement, media_item_identifier_id integer not null unique, last_played_time integer not null, FOREIGN KEY(media_item_identifier_id) REFERENCES media_item_identifier(id) ON DELETE CASCADE)");

    // After a playlist is deleted, removes media item identifiers no longer referenced by any
    // playlist item or recent entry, so an identifier survives while either still points at it.
    db.execSQL("CREATE TRIGGER remove_garbage_trigger AFTER DELETE ON playlist BEGIN DELETE FROM media_item_identifier  WHERE id NOT IN (SELECT media_item_identifier_id FROM playlist_item) AND id NOT IN (SELECT media_item_identifier_id FROM recent); END;");

    // Caps recent near 100 rows: each insert that leaves more than 100 rows deletes every row with
    // the oldest last_played_time, so 101 rows with a unique oldest time become 100.
    db.execSQL("CREATE TRIGGER trigger_auto_remove_old AFTER INSERT ON recent BEGIN DELETE FROM recent WHERE last_played_time = (SELECT MIN(last_played_time) FROM recent) AND (SELECT COUNT(*) FROM recent) > 100; END;");

    db.execSQL("CREATE TABLE IF NOT EXISTS metadata_cache (mime text not null, bitrate integer, sample_rate integer, bit_depth integer, channel_count integer, cache_key text)");

    // Four triggers built by PlaylistScheme cover updates to a playlist and inserts, updates and
    // deletes of its items; the last argument names the column holding the affected playlist's id.
    db.execSQL(PlaylistScheme.createPlaylistTrigger(
        "playlist",
        "UPDATE",
        "id"
    ));

    db.execSQL(PlaylistScheme.createPlaylistTrigger(
        "playlist_item",
        "INSERT",
        "playlist_id"
    ));

    db.execSQL(PlaylistScheme.createPlaylistTrigger(
        "playlist_item",
        "UPDATE",
        "playlist_id"
    ));

    db.execSQL(PlaylistScheme.createPlaylistTrigger(
        "playlist_item",
        "DELETE",
        "playlist_id"
    ));
  }

  /**
   * Gives the permit back only while it is held, so close with no prior get does not push the
   * count above one; synchronized stops two concurrent closes from both seeing zero and releasing
   * twice.
   */
  @Override
  public synchronized void close() {
    if (dbPermits.availablePermits() == 0) {
      dbPermits.release();
    }
    super.close();
  }
}
