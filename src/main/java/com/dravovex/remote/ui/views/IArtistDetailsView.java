package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls one artist's albums and tracks.
 * It implements the View part of MVP.
 */
public interface IArtistDetailsView extends IBaseView {
}
