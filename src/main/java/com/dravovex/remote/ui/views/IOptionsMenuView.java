package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls options menu.
 * It implements the View part of MVP.
 */
public interface IOptionsMenuView extends IBaseView {

}
