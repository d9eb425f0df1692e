package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls library.
 * It implements the View part of MVP.
 */
public interface ILibraryView extends IBaseView {


}
