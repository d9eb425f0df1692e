/*
 * Presenter for search results. It opens a chosen track through the navigator and answers the
 * view's questions about whether tracks can be played, shuffled, repeated or queued.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.views.IBaseView;

public class SearchResultPresenter extends BaseOptionsMenuPresenter<IBaseView> {

    private INavigator navigator;

    public SearchResultPresenter(INavigator navigator) {
        this.navigator = navigator;
    }

    public boolean canPlayTrack(AudioTrack track) {
        throw null;
    }

    public boolean canShuffle() {
        throw null;
    }

    public boolean canRepeat() {
        throw null;
    }

    public boolean canAddToQueue(AudioTrack track) {
        throw null;
    }

    public void onQueryChanged(String query) {

    }

    public void onShuffleAll() {
        throw null;
    }

    public void openTrack(AudioTrack track) {
        // Playback of the chosen track is delegated to the navigator rather than to a player
        // proxy.
        navigator.playTrack(track);
    }

    public void onPlayAll() {
        throw null;
    }

    public void onClearHistory() {
        throw null;
    }

    public void onRefresh() {
        throw null;
    }
}
