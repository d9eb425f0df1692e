/*
 * Presenter for the search screen. It keeps the navigator and permission handler it is given,
 * calls the permission handler when a query is submitted, and offers separate entry points for
 * opening and closing search and for view creation.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.playback.player.SimplePlayerEventListener;
import com.dravovex.remote.support.permissionmanagment.IPermissionHandler;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.views.ISearchView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchPresenter extends BaseOptionsMenuPresenter<ISearchView> {
    private final Logger logger = LoggerFactory.getLogger(SearchPresenter.class);
    private SimplePlayerEventListener playerEventListener = new SimplePlayerEventListener() {
    };
    private final IPermissionHandler permissionHandler;
    private INavigator navigator;

    public SearchPresenter(PlayerProxy playerProxy, INavigator navigator, IPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
        this.navigator = navigator;
    }

    public void onSearchQuerySubmitted(String query) {
        permissionHandler.hasPermission();
    }

    public void onSearchOpened() {
        throw null;
    }

    public void onSearchClosed() {
        throw null;
    }

    public void onViewCreated() {
    }
}
