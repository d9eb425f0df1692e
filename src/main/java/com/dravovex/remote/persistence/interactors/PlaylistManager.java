/*
 * Wraps the playlist and playlist-item DAOs behind IPlaylistManager and turns their asynchronous
 * results into PlaylistManagerActionsCallback calls. Most data operations first check that at
 * least one callback is registered, then start a DAO call and return. The outcome arrives later
 * through one of the DAO listeners or a per-call TransactionCallback. Either way it loops over the
 * shared callbacks set. Callers must therefore call registerCallback before any operation, and
 * every registered callback receives every result, whichever caller started the request.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.AsyncDao;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.dao.MediaItemIdentifierDao;
import com.dravovex.remote.persistence.dao.PlaylistDao;
import com.dravovex.remote.persistence.dao.PlaylistItemDao;
import com.dravovex.remote.persistence.dao.TransactionCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handle DB interaction over DAO
 */
class PlaylistManager implements IPlaylistManager {
    private final Logger logger = LoggerFactory.getLogger(PlaylistManager.class);
    /**
     * Shared by all listeners in this class and read at result time; being a HashSet, an equal
     * callback registered twice is stored once and gets each result once.
     */
    private Set<PlaylistManagerActionsCallback> callbacks;
    private final PlaylistDao playlistDao;
    private final PlaylistItemDao playlistItemDao;

    /**
     * Receives playlistDao results: updates, inserts and deletes go to every callback, while
     * reads, bulk inserts and transaction completions have no effect here.
     */
    private AsyncDao.DAOExecutionListener<Playlist> playlistListener = new AsyncDao.DAOExecutionListener<Playlist>() {

        @Override
        public void onRead(List<Playlist> result) {

        }

        @Override
        public void onUpdate(boolean success) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onPlaylistUpdated(success);
            }
        }

        @Override
        public void onError(DaoException exception) {
            // DAO errors on playlists are rethrown instead of reaching callbacks' onError, so they
            // propagate to whatever code invoked this listener.
            throw exception;
        }

        @Override
        public void onInsert(long percent) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                // The value doubles as success flag and id: -1 gives onPlaylistInserted(false,
                // -1), while any other value, such as 42, gives (true, 42).
                callback.onPlaylistInserted(percent != -1, percent);
            }
        }

        @Override
        public void onInsertAll(boolean success) {

        }

        @Override
        public void onTransactionComplete(boolean success) {

        }

        @Override
        public void onDelete(boolean success) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onPlaylistDeleted(success);
            }
        }
    };

    /**
     * Listener for playlist item DAO results; its deletes are reported to callbacks as
     * onPlaylistItemsDeleted.
     */
    private AsyncDao.DAOExecutionListener<MediaItemIdentifier> playlistItemListener = new AsyncDao.DAOExecutionListener<MediaItemIdentifier>() {

        @Override
        public void onRead(List<MediaItemIdentifier> result) {
            // Item reads started by loadPlaylistItems arrive here and go out to every callback as
            // onMediaItemsLoaded.
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onMediaItemsLoaded(result);
            }
        }

        @Override
        public void onUpdate(boolean success) {

        }

        @Override
        public void onError(DaoException exception) {
            // As with playlists, item DAO errors are rethrown rather than forwarded to callbacks.
            throw exception;
        }

        @Override
        public void onInsert(long percent) {

        }

        @Override
        public void onInsertAll(boolean success) {

        }

        @Override
        public void onTransactionComplete(boolean success) {

        }

        @Override
        public void onDelete(boolean success) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onPlaylistItemsDeleted(success);
            }
        }
    };

    /**
     * Listener for the MediaItemIdentifierDao built in the constructor; unlike the other two
     * listeners it hands errors to each callback's onError and reports updates as
     * onPlaylistItemsChanged.
     */
    private AsyncDao.DAOExecutionListener<MediaItemIdentifier> mediaItemIdentifierListener = new AsyncDao.DAOExecutionListener<MediaItemIdentifier>() {

        @Override
        public void onRead(List<MediaItemIdentifier> result) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onMediaItemsLoaded(result);
            }
        }

        @Override
        public void onUpdate(boolean success) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onPlaylistItemsChanged(success);
            }
        }

        @Override
        public void onError(DaoException exception) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onError(exception);
            }
        }

        @Override
        public void onInsert(long percent) {

        }

        @Override
        public void onInsertAll(boolean success) {

        }

        @Override
        public void onTransactionComplete(boolean success) {

        }

        @Override
        public void onDelete(boolean success) {
            for (PlaylistManagerActionsCallback callback : callbacks) {
                callback.onPlaylistItemsDeleted(success);
            }
        }
    };

    //constructor creates the DAOs with their listeners and an empty callbacks Set
    public PlaylistManager(KefDatabase db) {
        // A null database is rejected before any DAO is built.
        if (db == null) throw new IllegalArgumentException();
        // Each DAO gets its own listener; since the listeners read callbacks only when a result
        // arrives, callbacks registered after construction still receive results.
        playlistDao = new PlaylistDao(db, playlistListener);
        new MediaItemIdentifierDao(db, mediaItemIdentifierListener);
        playlistItemDao = new PlaylistItemDao(db, playlistItemListener);
        callbacks = new HashSet<>();
    }

    //ensures at least one callback is registered
    private void checkCallbacks() {
        // Guard at the start of the data operations: with an empty set a result would have nowhere
        // to go, so the call fails fast with IllegalStateException.
        if (callbacks.isEmpty()) throw new IllegalStateException("Must set a callback");
    }

    /*
        Adds or removes callbacks from Set.
        For manager to operate need a minimum 1 callback.
     */
    @Override
    public void unregisterCallback(PlaylistManagerActionsCallback callback) {
        // Removing the last callback is allowed, but the next data operation then throws from
        // checkCallbacks.
        callbacks.remove(callback);
    }


    /*
     add playlist to db
     logic inside playlistDao
    */
    @Override
    public void addPlaylist(Playlist newPlaylist) {
        checkCallbacks();
        playlistDao.insert(newPlaylist);
    }

    @Override
    public void addItemsToPlaylist(List<MediaItemIdentifier> items, long id) {
        // pass
    }

    @Override
    public void loadPlaylistItems(long playlistId, String sortOrder, int limit) {
        checkCallbacks();
        // The list comes back through playlistItemListener.onRead; sortOrder and limit pass to the
        // DAO unchanged.
        playlistItemDao.readItems(playlistId, sortOrder, limit);
    }

    /*
    load playlists with default params
    */
    @Override
    public void loadPlaylists() {
        // Defaults are order by id, ascending, with a limit of -1 handed to the DAO as is.
        loadPlaylists("id", "ASC", -1);
    }

    /*
     load playlists by customise params
     call all callbacks with list of playlists
    */
    @Override
    public void loadPlaylists(String orderBy, String direction, int limit) {
        checkCallbacks();
        // Unlike the other operations, the result comes through this per-call TransactionCallback,
        // because playlistListener.onRead ignores reads.
        playlistDao.loadPlaylists(orderBy, direction, limit, new TransactionCallback<List<Playlist>>() {

            @Override
            public void onSuccess(List<Playlist> result) {
                for (PlaylistManagerActionsCallback callback : callbacks) {
                    callback.onPlaylistsLoaded(result);
                }
            }
        });
    }

    /*
     add callback to Set
    */
    @Override
    public void registerCallback(PlaylistManagerActionsCallback callback) {
        callbacks.add(callback);
    }

    /*
    Delete playlist items by ids
    */
    @Override
    public void deletePlaylistItems(List<Long> playlistItemIds) {
        checkCallbacks();
        // The outcome arrives as onPlaylistItemsDeleted through playlistItemListener.onDelete.
        playlistItemDao.deleteByIds(playlistItemIds);
    }

    /*
    reorder playlist items
    then notify all callbacks with onPlaylistUpdated
    */
    @Override
    public void reorderPlaylistItems(int fromPosition, int toPosition, long playlistId) {
        checkCallbacks();
        // This callback overrides only onSuccess, which reports onPlaylistUpdated(true) to every
        // callback.
        playlistItemDao.reorderItems(fromPosition, toPosition, playlistId, new TransactionCallback<Void>() {
            @Override
            public void onSuccess(Void voids) {
                for (PlaylistManagerActionsCallback callback : callbacks) {
                    callback.onPlaylistUpdated(true);
                }
            }
        });
    }

    @Override
    public void updatePlaylist(Playlist playlist) {
        checkCallbacks();
        // The result comes back as onPlaylistUpdated through playlistListener.onUpdate.
        playlistDao.update(playlist);
    }

    @Override
    public void deletePlaylistItem(long playlistId) {
        checkCallbacks();
        // Wraps the single id in an immutable one-element list, so it takes the same deleteByIds
        // path and onPlaylistItemsDeleted report as deletePlaylistItems.
        List<Long> ids = Collections.singletonList(playlistId);
        playlistItemDao.deleteByIds(ids);
    }

    @Override
    public void deletePlaylist(long playlistId) {
        checkCallbacks();
        // Reported to every callback as onPlaylistDeleted through playlistListener.onDelete.
        playlistDao.deleteById(playlistId);
    }
}
