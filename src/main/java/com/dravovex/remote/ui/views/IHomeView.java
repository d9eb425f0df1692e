/*
 * Home screen callbacks carry no data; each only names which of three sections changed.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls the home screen's playlists, favourites and recent items.
 * It implements the View part of MVP.
 */
public interface IHomeView extends IBaseView {

    void onPlaylistsChanged();

    void onFavouritesChanged();

    void onRecentItemsChanged();
}
