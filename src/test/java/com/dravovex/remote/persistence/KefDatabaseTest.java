/*
 * Opens the app's SQLite database as the application builds it and inspects it with raw queries on
 * sqlite_master and the tables. It then round-trips an EQ profile through EqProfileDao. DAO calls
 * return at once, so each step is followed by drainDatabaseQueue before its results are read. Both
 * tests drain first so any start-up work still queued has finished.
 */
package com.dravovex.remote.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.persistence.dao.AbstractDao;
import com.dravovex.remote.persistence.dao.EqProfileDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's database as the application builds it at start: schema version 8, its tables and
 * triggers, the default rows, and an EQ profile written and read back through EqProfileDao.
 */
@RunWith(RobolectricTestRunner.class)
public class KefDatabaseTest {

    /**
     * Waits for an empty task queued behind earlier DAO work, then runs the main looper so posted
     * listener calls fire. This relies on the executor finishing earlier tasks before this one.
     */
    private static void drainDatabaseQueue() throws Exception {
        // DAO work runs on KefDatabase.executor; its results are posted to the main looper.
        Future<?> done = KefDatabase.executor.submit(() -> { });
        // get throws a TimeoutException after 10 seconds, failing the test instead of hanging it.
        done.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(SQLiteDatabase db, String type) {
        List<String> names = new ArrayList<>();
        // Lists the names of sqlite_master entries of one type, such as table or trigger, sorted
        // by name. The type is bound as a parameter.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", new String[]{type})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    private static int count(SQLiteDatabase db, String table) {
        // The table name is joined into the SQL because identifiers can't be bound; callers pass
        // fixed names. COUNT(*) always yields one row, so moveToFirst lands on it.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void startCreatesSchemaVersion8WithItsDefaultRows() throws Exception {
        drainDatabaseQueue();
        // The version, tables and default rows checked here come from start-up; this instance only
        // reads them.
        KefDatabase database = new KefDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            assertEquals(8, db.getVersion());
            List<String> tables = names(db, "table");
            // Only presence is checked, so extra tables don't fail the test.
            for (String table : new String[]{"eq_profile", "speaker", "playlist", "media_item_identifier",
                    "playlist_item", "recent", "metadata_cache"}) {
                assertTrue(table + " in " + tables, tables.contains(table));
            }
            List<String> triggers = names(db, "trigger");
            assertTrue(triggers.toString(), triggers.containsAll(java.util.Arrays.asList(
                    "remove_garbage_trigger", "trigger_auto_remove_old",
                    "playlist_modified_trigger_playlist_UPDATE", "playlist_modified_trigger_playlist_item_INSERT",
                    "playlist_modified_trigger_playlist_item_UPDATE", "playlist_modified_trigger_playlist_item_DELETE")));
            // Exactly one default EQ profile and one default playlist must exist.
            try (Cursor c = db.rawQuery("SELECT name FROM eq_profile", null)) {
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals("Default", c.getString(0));
            }
            try (Cursor c = db.rawQuery("SELECT name FROM playlist", null)) {
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals("Favourites", c.getString(0));
            }
        } finally {
            database.close();
        }
        // A second start finds the flag and adds nothing.
        database.insertDefaultData();
        // insertDefaultData queues its work, so the drain must come before the flag and the counts
        // are read.
        drainDatabaseQueue();
        assertTrue(KefRemoteApplication.getPreferences().getBoolean(KefDatabase.KEY_MOCK_DATA_INSERTED, false));
        // getReadableDatabase opens the database again after the close above.
        db = database.getReadableDatabase();
        try {
            assertEquals(1, count(db, "eq_profile"));
            assertEquals(1, count(db, "playlist"));
        } finally {
            database.close();
        }
    }

    @Test
    public void eqProfileRoundTripsThroughTheDao() throws Exception {
        drainDatabaseQueue();
        final List<Long> insertedIds = new ArrayList<>();
        final List<List<EqSettingsProfile>> reads = new ArrayList<>();
        KefDatabase database = new KefDatabase(RuntimeEnvironment.getApplication());
        // The listener collects inserted ids and read results. Its callbacks run when
        // drainDatabaseQueue idles the main looper.
        EqProfileDao dao = new EqProfileDao(database, new AbstractDao.DefaultDAOListener<EqSettingsProfile>() {
            @Override
            public void onInsert(long entityId) {
                insertedIds.add(entityId);
            }

            @Override
            public void onRead(List<EqSettingsProfile> result) {
                reads.add(result);
            }
        });

        EqSettingsProfile profile = new EqSettingsProfile();
        profile.setName("Living room");
        EqSettingsSnapshot snapshot = EqSettingsSnapshot.fromExpertMode();
        snapshot.setDistanceFromWall(3);
        snapshot.setSubwooferVolume(5);
        // The whole snapshot is compared with equals after the read, so every field set here must
        // survive storage.
        profile.setSnapshot(snapshot);
        dao.insert(profile);
        drainDatabaseQueue();
        assertEquals(1, insertedIds.size());
        // A positive row id shows the insert produced a row.
        assertTrue(insertedIds.get(0) > 0);

        dao.readAll();
        drainDatabaseQueue();
        assertEquals(1, reads.size());
        EqSettingsProfile stored = null;
        // The read also returns the default profile, so the stored one is picked by the inserted
        // id.
        for (EqSettingsProfile p : reads.get(0)) {
            if (p.getProfileId() == insertedIds.get(0)) {
                stored = p;
            }
        }
        assertEquals("Living room", stored.getName());
        assertEquals(snapshot, stored.getSnapshot());
        // Two rows: the Default profile from start-up plus the one inserted here.
        assertEquals(2, reads.get(0).size());
    }
}
