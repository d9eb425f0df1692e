/*
 * Receives the results of PlaylistManager operations: each method is called on every registered
 * callback, with success flags for writes, lists for reads, and media item DAO errors through
 * onError.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.dao.DaoException;

import java.util.List;

/**
 * Actions callback between interactor and UI
 */
public interface PlaylistManagerActionsCallback {

    void onPlaylistItemsDeleted(boolean success);

    void onPlaylistInserted(boolean success, long id);

    void onPlaylistsLoaded(List<Playlist> response);

    void onError(DaoException exception);

    void onPlaylistDeleted(boolean success);

    void onPlaylistItemsChanged(boolean success);

    void onPlaylistUpdated(boolean success);

    void onMediaItemsLoaded(List<MediaItemIdentifier> response);
}
