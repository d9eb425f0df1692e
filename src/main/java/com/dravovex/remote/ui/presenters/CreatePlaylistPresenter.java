/*
 * Creates a playlist from a name and an optional description, then adds any given media items to
 * it. startObserving registers for playlist manager callbacks and requests the existing playlists,
 * whose names createPlaylist checks before saving. The manager's insert result decides what
 * follows: a failure shows a duplicate-name error, and a success stores the new id and either adds
 * the media items or closes the screen. stopObserving removes the callback registration.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.interactors.IPlaylistManager;
import com.dravovex.remote.persistence.interactors.SimplePlaylistManagerActionsCallback;
import com.dravovex.remote.ui.views.ICreatePlaylistView;

import java.util.ArrayList;
import java.util.List;

public class CreatePlaylistPresenter extends MvpLoaderPresenter<ICreatePlaylistView> {
    private PlaylistCallback playlistCallback = new PlaylistCallback();
    private IPlaylistManager playlistManager;
    private List<Playlist> playlists = new ArrayList<>();
    private List<MediaItemIdentifier> mediaItems;
    /**
     * Stays 0 until an insert succeeds, so a playlist built before that carries id 0.
     */
    private long playlistId;
    private String playlistName;
    private String description;

    public CreatePlaylistPresenter(IPlaylistManager playlistManager, List<MediaItemIdentifier> mediaItems) {
        this.playlistManager = playlistManager;
        this.mediaItems = mediaItems;
    }

    private void onPlaylistAdded() {
        ICreatePlaylistView view = getView();
        if (view != null) {
            view.popBackIfNotRoot();
        }
    }

    /**
     * The outcome arrives at onPlaylistInserted of the registered callback, so it is seen only
     * after startObserving has registered it.
     */
    private void savePlaylist(Playlist playlist) {
        playlistManager.addPlaylist(playlist);
    }

    public void startObserving() {
        playlistManager.registerCallback(playlistCallback);
        loadPlaylists();
    }

    public void stopObserving() {
        playlistManager.unregisterCallback(playlistCallback);
    }

    public void clearDescription() {
        description = null;
    }

    /**
     * The description is stored as the playlist cover, as an empty string when it is unset or
     * cleared.
     */
    public Playlist buildPlaylist() {
        Playlist playlist = new Playlist();
        playlist.setName(playlistName);
        playlist.setCover(description == null ? "" : description);
        playlist.setId(playlistId);
        return playlist;
    }

    public void createPlaylist() {
        // The name check walks the loaded playlists, none before the first load result, and
        // compares ignoring case.
        if (isNameTaken(playlistName)) {
            ICreatePlaylistView view = getView();
            if (getView() != null) {
                view.showDuplicateNameError();
            }
        } else {
            savePlaylist(buildPlaylist());
        }
    }

    public boolean isNameTaken(String name) {
        for (Playlist playlist : playlists) {
            // The stored name is the argument to equalsIgnoreCase, so a null stored name simply
            // does not match.
            if (name.equalsIgnoreCase(playlist.getName())) {
                return true;
            }
        }
        return false;
    }

    public void loadPlaylists() {
        playlistManager.loadPlaylists();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    private class PlaylistCallback extends SimplePlaylistManagerActionsCallback {
        @Override
        public void onPlaylistInserted(boolean success, long playlistId) {
            // A failed insert keeps the form open: the name column is unique, and every other
            // column is always filled by buildPlaylist.
            if (!success) {
                ICreatePlaylistView view = getView();
                if (view != null) {
                    view.showDuplicateNameError();
                }
                return;
            }
            CreatePlaylistPresenter.this.playlistId = playlistId;
            // When there are items to add, the screen stays open here; only the case with no items
            // closes it at once.
            if (mediaItems != null && mediaItems.size() > 0) {
                playlistManager.addItemsToPlaylist(mediaItems, CreatePlaylistPresenter.this.playlistId);
            } else {
                onPlaylistAdded();
            }
        }

        @Override
        public void onPlaylistsLoaded(List<Playlist> playlists) {
            // A null list leaves the previously loaded playlists in place for the name check.
            if (playlists != null) {
                CreatePlaylistPresenter.this.playlists = playlists;
            }
        }
    }
}
