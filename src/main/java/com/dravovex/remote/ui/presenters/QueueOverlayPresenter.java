/*
 * Presenter for the queue overlay, declared as both a player event listener and a player request
 * handler; its constructor runs initRequestHandler, and it exposes shuffle, clear-queue and repeat
 * actions.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.playback.player.IPlayerEventsListener;
import com.dravovex.remote.playback.player.IPlayerRequestHandler;
import com.dravovex.remote.playback.player.SimplePlayerRequestHandler;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.IPlayerProvider;

public class QueueOverlayPresenter extends BaseOptionsMenuPresenter implements IPlayerEventsListener, IPlayerRequestHandler {

    public QueueOverlayPresenter(INavigator navigator, IPlayerProvider playerProvider) {
        playerProvider.getPlayerProxy();
        initRequestHandler();
    }

    private void initRequestHandler() {
        new SimplePlayerRequestHandler() {};
        throw null;
    }

    public void onShuffleClicked() {
        throw null;
    }

    public void onClearQueueClicked() {
        new Object() {};
        throw null;
    }

    public void onRepeatClicked() {
        throw null;
    }
}
