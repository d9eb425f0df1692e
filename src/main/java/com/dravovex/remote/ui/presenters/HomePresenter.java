/*
 * Keeps the home screen's three lists (playlists, favourite media items and recent items) filled
 * from the playlist and recent managers, and tells the attached view which section changed. The
 * constructor registers one callback object with each manager. Each load callback replaces its
 * list and calls the matching refresh method, and a refresh does nothing when no view is attached.
 * The view reads the trimmed lists through the getTop methods and the full sizes through the count
 * getters. unregisterCallbacks removes both callbacks, so loads stop reaching this presenter until
 * the callbacks are registered again.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.persistence.interactors.IPlaylistManager;
import com.dravovex.remote.persistence.interactors.IRecentManager;
import com.dravovex.remote.persistence.interactors.SimplePlaylistManagerActionsCallback;
import com.dravovex.remote.persistence.interactors.SimpleRecentCallback;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.playback.player.SimplePlayerEventListener;
import com.dravovex.remote.playback.player.SimplePlayerRequestHandler;
import com.dravovex.remote.ui.IDbManagerFactory;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.IPlayerProvider;
import com.dravovex.remote.ui.fragments.HomeFragment;
import com.dravovex.remote.ui.views.IHomeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomePresenter extends BaseOptionsMenuPresenter<IHomeView> implements HomeFragment.HomeListItemClickListener {
    private final IPlaylistManager playlistManager;
    private HomePlayerInitListener playerInitListener;
    private PlayerProxy playerProxy;
    private PlayerHandler playerHandler = new PlayerHandler();
    private PlayerCallback playerCallback = new PlayerCallback();
    private INavigator navigator;
    private final PlaylistsCallback playlistsCallback = new PlaylistsCallback();
    private final IRecentManager recentManager;
    private final RecentCallback recentCallback = new RecentCallback();
    /**
     * The callbacks replace these lists rather than change them in place; they start empty, so the
     * getters return empty lists and the counts return zero before the first load.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private List<MediaItemIdentifier> mediaItems = new ArrayList<>();
    private List<RecentMediaItemIdentifier> recentItems = new ArrayList<>();

    public HomePresenter(INavigator navigator, IDbManagerFactory dbManagerFactory,
                         IPlayerProvider playerProvider) {
        this.navigator = navigator;
        playerProvider.getPlayerProxy();
        this.playlistManager = dbManagerFactory.getPlaylistManager();
        this.recentManager = dbManagerFactory.getRecentManager();
        this.playerInitListener = new HomePresenter.HomePlayerInitListener();
        // Registration happens in the constructor, so a load started by anyone reaches this
        // presenter as soon as it exists.
        playlistManager.registerCallback(playlistsCallback);
        recentManager.registerCallback(recentCallback);
    }

    private class HomePlayerInitListener {
    }

    public void reregisterCallbacks() {
        playlistManager.registerCallback(playlistsCallback);
        recentManager.registerCallback(recentCallback);
        throw null;
    }

    /**
     * Must mirror the registrations made in the constructor, using the same callback instances, or
     * the managers keep calling this presenter.
     */
    public void unregisterCallbacks() {
        playlistManager.unregisterCallback(playlistsCallback);
        recentManager.unregisterCallback(recentCallback);
    }

    /**
     * The items of playlist id 42 are requested in DESC order; the result does not come back here
     * but through PlaylistsCallback.onMediaItemsLoaded, which stores it and refreshes the
     * favourites section.
     */
    public void reloadFavouriteItems() {
        playlistManager.loadPlaylistItems(42L, "DESC", -1);
    }

    private class PlaylistsCallback extends SimplePlaylistManagerActionsCallback {
        @Override
        public void onPlaylistsLoaded(List<Playlist> result) {
            // The manager's list is stored without copying and then reversed in place, so [A, B,
            // C] becomes [C, B, A] and getTopPlaylists then returns C, B, A.
            playlists = result;
            Collections.reverse(playlists);
            refreshPlaylists();
        }

        @Override
        public void onMediaItemsLoaded(List<MediaItemIdentifier> mediaItemIdentifiers) {
            mediaItems = mediaItemIdentifiers;
            refreshMediaItems();
        }

        @Override
        public void onPlaylistItemsDeleted(boolean isFavouriteModified) {
            // Only a deletion reported as touching favourites reloads them; other deletions leave
            // mediaItems as it is.
            if (isFavouriteModified) {
                reloadFavouriteItems();
            }
        }
    }

    private class RecentCallback extends SimpleRecentCallback {
        @Override
        public void onRecentLoaded(List<RecentMediaItemIdentifier> items) {
            updateRecentItems(items);
        }

        private void updateRecentItems(List<RecentMediaItemIdentifier> items) {
            recentItems = items;
            refreshRecentItems();
            PlayerProxy playerProxy = HomePresenter.this.playerProxy;
            new Object() {};
            throw null;
        }

        @Override
        public void onSuccess(boolean isRecentModified) {
            // Any success report reloads the recent items, whatever the flag says.
            recentManager.loadRecent();
        }
    }

    private class PlayerCallback extends SimplePlayerEventListener {
    }

    private class PlayerHandler extends SimplePlayerRequestHandler {
    }

    public List<Playlist> getTopPlaylists() {
        return limitToThree(playlists);
    }

    public List<MediaItemIdentifier> getTopMediaItems() {
        return limitToThree(mediaItems);
    }

    public List<RecentMediaItemIdentifier> getTopRecentItems() {
        return limitToThree(recentItems);
    }

    /**
     * subList returns a view backed by the original list, so later in-place changes show through.
     * A 5-element list yields its first 3 elements, and a 2-element list is returned as the same
     * object.
     */
    private <T> List<T> limitToThree(final List<T> list) {
        return list.size() > 3 ? list.subList(0, 3) : list;
    }

    public int getRecentItemCount() {
        return recentItems.size();
    }

    public int getMediaItemCount() {
        return mediaItems.size();
    }

    public int getPlaylistCount() {
        return playlists.size();
    }

    /**
     * Each refresh method checks for an attached view, so a callback that arrives after the view
     * detaches only updates the stored list.
     */
    private void refreshRecentItems() {
        IHomeView view = getView();
        if (view != null) {
            view.onRecentItemsChanged();
        }
    }

    private void refreshMediaItems() {
        IHomeView view = getView();
        if (view != null) {
            view.onFavouritesChanged();
        }
    }

    private void refreshPlaylists() {
        IHomeView view = getView();
        if (view != null) {
            view.onPlaylistsChanged();
        }
    }

    public void onStartPlayback() {
        throw null;
    }

    public void onPlayAllClicked() {
        throw null;
    }

    @Override
    public void onFavouriteClick(MediaItemIdentifier trackIdentifier) {
        if (trackIdentifier.getTrack().isFileAvailable()) {
            throw null;
        }
    }

    @Override
    public void onRecentItemClick(RecentMediaItemIdentifier trackIdentifier) {
        trackIdentifier.getMediaItem().getTrack();
        throw null;
    }

    @Override
    public void onMediaItemClick(MediaItemIdentifier trackIdentifier) {
        trackIdentifier.getTrack();
        throw null;
    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        // The cast requires playlists to be an ArrayList at runtime. This holds for the initial
        // empty list; after a load it depends on the list type the manager delivered.
        navigator.showPlaylistDetails(playlist, (ArrayList<Playlist>) playlists);
    }
}
