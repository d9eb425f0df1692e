/*
 * Keeps the list of all playlists for the playlists screen. reloadPlaylists asks the manager for
 * playlists ordered by last_modified, descending, and the callback stores a non-null result and
 * tells the attached view to show it. Deleting a playlist, or inserting one reported as used,
 * triggers another reload. The callback receives nothing until registerCallback is called and
 * stops after unregisterCallback.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.interactors.IPlaylistManager;
import com.dravovex.remote.persistence.interactors.SimplePlaylistManagerActionsCallback;
import com.dravovex.remote.ui.views.IPlaylistsView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsPresenter extends MvpLoaderPresenter<IPlaylistsView> {

    private List<Playlist> playlists = new ArrayList<>();
    private IPlaylistManager playlistManager;
    private SimplePlaylistManagerActionsCallback playlistCallback = new SimplePlaylistManagerActionsCallback() {

        @Override
        public void onPlaylistInserted(boolean isUsed, long playlistId) {
            super.onPlaylistInserted(isUsed, playlistId);
            if (isUsed) {
                reloadPlaylists();
            }
        }

        @Override
        public void onPlaylistDeleted(boolean isDeleted) {
            reloadPlaylists();
        }

        @Override
        public void onPlaylistsLoaded(List<Playlist> result) {
            // A null result is ignored and the previous list is kept, so getPlaylists never
            // returns null.
            if (result != null) {
                playlists = result;
                IPlaylistsView view = getView();
                if (view != null) {
                    view.showPlaylists();
                }
            }
        }
    };

    public PlaylistsPresenter(IPlaylistManager playlistManager) {
        this.playlistManager = playlistManager;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public void reloadPlaylists() {
        playlistManager.loadPlaylists("last_modified", "DESC", -1);
    }

    public void deletePlaylist(final Playlist playlist) {
        playlistManager.deletePlaylist(playlist.getId());
    }

    public void registerCallback() {
        playlistManager.registerCallback(playlistCallback);
    }

    public void unregisterCallback() {
        playlistManager.unregisterCallback(playlistCallback);
    }
}
