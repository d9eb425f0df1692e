/*
 * Albums grid callbacks: a finished load, and a change to a range of items.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls the albums grid.
 * It implements the View part of MVP.
 */
public interface IAlbumsView extends IBaseLibraryView {

    void onAlbumsLoaded();

    void onItemsChanged(int startPosition, int totalItemCount);
}
