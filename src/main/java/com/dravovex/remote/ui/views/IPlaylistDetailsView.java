/*
 * Playlist details view; its only call asks it to redraw the items.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls one playlist's items.
 * It implements the View part of MVP.
 */
public interface IPlaylistDetailsView extends IBaseView {

    void refreshPlaylistItems();
}
