/*
 * Callbacks for one server folder: paired show and hide calls for progress and errors, plus calls
 * to clear, fill and scroll the item list.
 */
package com.dravovex.remote.ui.views;

import com.dravovex.remote.integration.remotelibrary.upnp.CdsWrapperItem;

import java.util.List;

/**
 * The view that shows/controls one folder of a media server.
 * It implements the View part of MVP.
 */
public interface ICdsBrowserView extends IBaseView {

    void showProgress();

    void hideProgress();

    void showError(int message);

    void hideErrorMessage();

    void scrollToLastItem();

    void clearAdapter();

    void showItems(List<CdsWrapperItem> items);
}
