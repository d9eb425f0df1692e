/*
 * Recent items view; showRecentItems receives the items as a list of RecentMediaItemIdentifier
 * values.
 */
package com.dravovex.remote.ui.views;

import com.dravovex.remote.domain.RecentMediaItemIdentifier;

import java.util.List;

/**
 * The view that shows/controls the recently played items.
 * It implements the View part of MVP.
 */
public interface IRecentView extends IBaseView {

    void showRecentItems(List<RecentMediaItemIdentifier> items);
}
