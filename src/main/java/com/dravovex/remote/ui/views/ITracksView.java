/*
 * Track list view that adds one call to clear its art header.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls a track list.
 * It implements the View part of MVP.
 */
public interface ITracksView extends IBaseLibraryView {

    void clearArtHeader();
}
