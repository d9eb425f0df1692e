/*
 * Backs the recent-items screen. reloadRecentItems asks the recent manager to load, and
 * RecentCallbackImpl copies the result into the presenter's own list and shows it on the view when
 * one is attached. Any success report from the manager triggers another load, and an error report
 * is rethrown out of the callback.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.persistence.dao.DaoException;
import com.dravovex.remote.persistence.interactors.IRecentManager;
import com.dravovex.remote.persistence.interactors.RecentCallback;
import com.dravovex.remote.persistence.interactors.SimpleFavouritesManagerCallback;
import com.dravovex.remote.playback.player.IPlayerEventsListener;
import com.dravovex.remote.playback.player.IPlayerRequestHandler;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.playback.player.SimplePlayerEventListener;
import com.dravovex.remote.playback.player.SimplePlayerRequestHandler;
import com.dravovex.remote.support.optionsmenu.OptionsMenu;
import com.dravovex.remote.ui.IDbManagerFactory;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.views.IRecentView;

import java.util.ArrayList;
import java.util.List;

public class RecentPresenter extends BaseOptionsMenuPresenter<IRecentView> {

    private PlayerProxy playerProxy;
    private final IRecentManager recentManager;
    private final RecentCallback recentCallback;
    private final IPlayerEventsListener playerEventListener;
    private final IPlayerRequestHandler playerRequestHandler;
    private final INavigator navigator;
    /**
     * The list is final and refilled in place with clear and addAll, so a list obtained earlier
     * from getRecentItems is the same object and reflects each later load.
     */
    private final List<RecentMediaItemIdentifier> recentItems;

    public RecentPresenter(IDbManagerFactory dbManagerFactory, PlayerProxy playerProxy, INavigator navigator) {
        this.recentManager = dbManagerFactory.getRecentManager();
        this.navigator = navigator;
        this.recentCallback = new RecentCallbackImpl();
        new SimpleFavouritesManagerCallback();
        this.playerEventListener = new PlayerEventListener();
        this.playerRequestHandler = new PlayerRequestHandlerListener();
        this.recentItems = new ArrayList<>();
    }

    public List<RecentMediaItemIdentifier> getRecentItems() {
        return recentItems;
    }

    public void reloadRecentItems() {
        recentManager.loadRecent();
    }

    public void playRecentItem(final int position) {
        recentItems.get(position).getMediaItem().getTrack();
        throw null;
    }

    private class RecentCallbackImpl implements RecentCallback {

        @Override
        public void onRecentLoaded(List<RecentMediaItemIdentifier> result) {
            recentItems.clear();
            recentItems.addAll(result);
            IRecentView view = getView();
            if (view != null) {
                // The view receives the manager's list rather than recentItems; right after the
                // copy both hold the same elements.
                view.showRecentItems(result);
            }
            startPlaybackQueue();
        }

        private void startPlaybackQueue() {
            PlayerProxy proxy = playerProxy;
            new Object() {};
            throw null;
        }

        @Override
        public void onError(final DaoException exception) {
            // The exception is rethrown rather than handled, so it propagates to whatever code
            // invoked the callback.
            throw exception;
        }

        @Override
        public void onSuccess(boolean isRecentModified) {
            // Any success report reloads the recent items, whatever the flag says.
            recentManager.loadRecent();
        }
    }

    public void showRecentOptionsMenu() {
        // Opens the recent options menu with no item attached, passing this presenter.
        navigator.showOptionsMenu(OptionsMenu.MenuType.RECENT, null, this);
    }

    private class PlayerEventListener extends SimplePlayerEventListener {

    }

    private class PlayerRequestHandlerListener extends SimplePlayerRequestHandler {

    }

    public void onItemSelected(int position) {
        if (recentItems.get(position).getMediaItem().getTrack().isFileAvailable()) {
            throw null;
        }
    }

    public void registerRecentCallback() {
        recentManager.registerCallback(recentCallback);
        throw null;
    }

    public void unregisterRecentCallback() {
        recentManager.unregisterCallback(recentCallback);
        throw null;
    }
}
