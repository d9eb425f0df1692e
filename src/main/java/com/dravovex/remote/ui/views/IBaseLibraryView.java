package com.dravovex.remote.ui.views;

/**
 * The base view that shows/controls any kind of library info.
 * It implements the View part of MVP.
 */
public interface IBaseLibraryView extends IBaseView {


}
