/*
 * Form callbacks: a duplicate-name error, and a back step unless the form is root.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls the new playlist form.
 * It implements the View part of MVP.
 */
public interface ICreatePlaylistView extends IBaseView {

    void showDuplicateNameError();

    void popBackIfNotRoot();
}
