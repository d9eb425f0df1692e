/*
 * Playlists list view with a single call, without data, to show them.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls the playlists list.
 * It implements the View part of MVP.
 */
public interface IPlaylistsView extends IBaseView {

    void showPlaylists();
}
