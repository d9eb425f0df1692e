/*
 * Writes playlist rows in the playlist table through the inherited query processor on the shared
 * KefDatabase executor, with each row keyed by its id column. Outcomes go to the caller's listener
 * through a DaoProxySQLExecutionListener. Deletes report true when any row was removed, and
 * updates report true only when exactly one row changed.
 */
package com.dravovex.remote.persistence.dao;

import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.KefDatabase;

import java.util.List;

/**
 * Asynchronous data access object responsible for database read-write operations for playlist
 * entity. Extend it as necessary when implementing new application feature.
 *
 */
public class PlaylistDao extends AbstractDao<Playlist> {

    /*
     ##################################################
     CONSTRUCTORS
     ##################################################
     */
    public PlaylistDao(final KefDatabase dbHelper, final AsyncDao.DAOExecutionListener<Playlist> listener) {
        super(dbHelper, KefDatabase.executor, new DaoProxySQLExecutionListener<>(listener));
    }

    /*
     ##################################################
     PUBLIC INTERFACE METHODS
     ##################################################
     */
    public void deleteById(final long id) {
        // The id becomes the single bound argument for id=?.
        final String[] whereArgs = {String.valueOf(id)};
        queryProcessor.delete(
                "playlist",
                "id=?",
                whereArgs);
    }

    public void insert(final Playlist playlist) {
        queryProcessor.insert("playlist", playlist.toContentValues());
    }

    public void loadPlaylists(final String sortColumn, final String filter, final int sortDescending, final TransactionCallback<List<Playlist>> callback) {

    }

    public void update(final Playlist playlist) {
        // Rows are matched on playlist.getId(), and the values from toContentValues are written to
        // the matching row.
        final String[] whereArgs = {String.valueOf(playlist.getId())};
        queryProcessor.update("playlist", playlist.toContentValues(),
                "id=?", whereArgs);
    }
}
