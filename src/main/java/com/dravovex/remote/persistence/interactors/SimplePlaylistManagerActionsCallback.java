/*
 * Gives empty handlers for the playlist-manager events, so subclasses override only what they
 * need. onError is the one exception: it rethrows the DaoException, so a failure surfaces unless a
 * subclass overrides it.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.dao.DaoException;

import java.util.List;

public class SimplePlaylistManagerActionsCallback implements PlaylistManagerActionsCallback {

    @Override
    public void onError(DaoException exception) {
        throw exception;
    }

    @Override
    public void onPlaylistsLoaded(List<Playlist> playlists) {

    }

    @Override
    public void onPlaylistItemsDeleted(boolean result) {

    }

    @Override
    public void onPlaylistInserted(boolean result, long id) {

    }

    @Override
    public void onMediaItemsLoaded(List<MediaItemIdentifier> playlistItems) {

    }

    @Override
    public void onPlaylistDeleted(boolean result) {

    }

    @Override
    public void onPlaylistItemsChanged(boolean result) {

    }

    @Override
    public void onPlaylistUpdated(boolean result) {

    }
}
