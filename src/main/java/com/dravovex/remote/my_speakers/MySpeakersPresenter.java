/*
 * Loads stored speakers on an IO thread and delivers them to the view on the main thread, keeping
 * one live subscription at a time. Removal has two steps: the activity records the speaker, then
 * removeSpeaker consumes it. If it was the last connected speaker, its saved connection
 * preferences are cleared and the TCP session stops; in every case it is deleted from the
 * database.
 */
package com.dravovex.remote.my_speakers;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the speakers stored in the database and removes them. The list follows the database: a
 * removal reloads it, and the new list reaches the view through the same subscription.
 */
public class MySpeakersPresenter extends BasePresenter<IMySpeakersView> {

    private final Logger logger = LoggerFactory.getLogger(MySpeakersPresenter.class);
    private final ISQLDeviceManager deviceManager;
    private final SpeakerTcpService tcpService;
    /**
     * At most one is live: loadSpeakers disposes the previous one before subscribing again, and
     * destroy disposes the last.
     */
    private Disposable speakersSubscription;
    /**
     * The speaker whose removal waits for the user's answer; kept here so it outlives a
     * recreated activity.
     */
    private Speaker speakerToRemove;

    public MySpeakersPresenter(ISQLDeviceManager deviceManager, SpeakerTcpService tcpService) {
        this.deviceManager = deviceManager;
        this.tcpService = tcpService;
    }

    public void loadSpeakers() {
        // Without this, each onStart would add another subscriber delivering the same list to the
        // view.
        if (speakersSubscription != null) {
            speakersSubscription.dispose();
        }
        speakersSubscription = deviceManager.getSpeakers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSpeakersLoaded);
    }

    private void onSpeakersLoaded(List<Speaker> speakers) throws Exception {
        notifyView(IMySpeakersView::showSpeakers, speakers);
    }

    public void setSpeakerToRemove(Speaker speaker) {
        speakerToRemove = speaker;
    }

    /**
     * Removing the connected speaker also forgets the connection and stops the TCP session, as
     * the speaker screen does.
     */
    public void removeSpeaker() {
        final Speaker speaker = speakerToRemove;
        // Cleared before the checks so that a repeated confirm finds null and does nothing.
        speakerToRemove = null;
        // Null after a cancel or after an earlier removal consumed it.
        if (speaker == null) return;
        logger.debug("remove speaker {}", speaker.getUdn());
        // Only a match with the stored last-connected UDN resets preferences and stops the
        // session; removing any other speaker leaves them untouched.
        if (speaker.getUdn().equals(Preferences.getLastConnectedSpeakerUdn())) {
            Preferences.setLastConnectedSpeakerUdn(null);
            Preferences.setLastConnectedSpeakerModel(null);
            Preferences.setLastConnectedSpeakerUrl(null);
            Preferences.setLastConnectedMasterSerialNumber(null);
            Preferences.setLastConnectedSpeakerSerialNumber(null);
            Preferences.setLastSpeakerFirmware(null);
            tcpService.stop();
        }
        deviceManager.deleteSpeaker(speaker);
    }

    /**
     * Onboarding switches the phone to the new speaker's network, so the current session ends.
     */
    public void onAddNewSpeaker() {
        tcpService.stop();
    }

    @Override
    public void destroy() {
        // Null when loadSpeakers never ran.
        if (speakersSubscription != null) {
            speakersSubscription.dispose();
        }
    }
}
