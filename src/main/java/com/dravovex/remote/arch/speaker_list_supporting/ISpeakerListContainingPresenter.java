/*
 * Declares what a speaker-list presenter offers: connecting to a chosen speaker, starting and
 * stopping model updates, rescanning, reporting the speaker count and exposing the current
 * speaker.
 */
package com.dravovex.remote.arch.speaker_list_supporting;

import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.domain.Speaker;

public interface ISpeakerListContainingPresenter<V extends ISpeakerListContainingView> extends Presenter<V> {
    void connectToSpeaker(Speaker speaker);

    void subscribeToModel();

    void unsubscribeFromModel();

    void restartDiscovery();

    void reportSpeakerCount();

    Speaker getCurrentSpeaker();
}
