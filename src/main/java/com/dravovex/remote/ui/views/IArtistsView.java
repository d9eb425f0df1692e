/*
 * Artists list view that adds one call signalling the artists have loaded.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls the artists list.
 * It implements the View part of MVP.
 */
public interface IArtistsView extends IBaseLibraryView {

    void onArtistsLoaded();
}
