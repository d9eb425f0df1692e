/*
 * Mediates between the volume view and the speaker's TCP service: user volume and mute requests go
 * to the service, and the service's volume callbacks update the view. Status polling is paused
 * while a user change is in flight and resumed when the speaker confirms it in onVolumeSet, or
 * after the first EQ profile arrives. A single five-second timer hides the controls and is
 * restarted by each interaction. attachView registers this presenter as a volume handler; destroy
 * unregisters it and releases the timer, polling and profile subscription.
 */
package com.dravovex.remote.ui.volume;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.playback.player.IVolumeHandler;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class VolumePresenter extends BasePresenter<IVolumeView> implements IVolumeHandler {

    private SpeakerTcpService speakerService;
    /**
     * At most one auto-hide timer is pending, because restartAutoHideTimer disposes the old one
     * before scheduling a new one.
     */
    private Disposable timerSubscription;
    private Disposable profileSubscription;

    public VolumePresenter(SpeakerTcpService speakerService) {
        this.speakerService = speakerService;
    }

    private void cancelAutoHideTimer() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
    }

    private void onAutoHideTimerElapsed(Long millis) throws Exception {
        executeOnView(IVolumeView::hideVolumeControls);
    }

    private void onProfileChanged(EqSettingsProfile p) throws Exception {
        // The first EQ profile resumes polling and ends the subscription, so later profiles do
        // nothing here.
        resumeStatusPolling(5);
        profileSubscription.dispose();
    }

    private void pauseStatusPolling() {
        speakerService.pauseStatusPolling();
    }

    private void resumeStatusPolling(final int initialDelay) {
        speakerService.resumeStatusPolling(initialDelay);
    }

    private void scheduleAutoHide() {
        // Observable.timer emits on a background scheduler; observeOn moves the hide onto the main
        // thread, where views may be changed.
        timerSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAutoHideTimerElapsed);
    }

    private void syncFromSpeaker() {
        int volume = speakerService.getVolume();
        boolean mute = speakerService.isMuted();
        notifyView(IVolumeView::setVolume, volume);
        notifyView(IVolumeView::setMuted, mute);
    }

    private boolean isVolumeChanged(int volume) {
        // Compares against the seek bar's progress, so it must run before the view receives the
        // new value.
        return volume != getView().getVolume();
    }

    @Override
    public void onVolumeReceived(int volume, boolean mute) {
        notifyView(IVolumeView::setVolume, volume);
        notifyView(IVolumeView::setMuted, mute);
    }

    @Override
    public void onVolumeSet(int volume, boolean mute) {
        // The check runs before the view is updated. If the seek bar shows 20 and the speaker
        // confirms 25 while the controls are hidden, they are shown and the timer starts; a
        // confirmed 20 leaves them hidden.
        if (getView() != null) {
            if (!getView().isVolumeShown()) {
                if (isVolumeChanged(volume)) {
                    getView().showVolumeControls();
                    restartAutoHideTimer();
                }
            }
        }
        notifyView(IVolumeView::setVolume, volume);
        notifyView(IVolumeView::setMuted, mute);
        // Ends the pause begun by setVolumeWithLimit or onMuteToggled once the speaker confirms.
        resumeStatusPolling(1);
    }

    @Override
    public void attachView(IVolumeView iView) {
        super.attachView(iView);
        speakerService.addVolumeHandler(this);
    }

    public void toggleVolumeVisibility() {
        if (getView().isVolumeShown()) {
            executeOnView(IVolumeView::hideVolumeControls);
        } else {
            // Pulls the current volume and mute from the service before showing, so the controls
            // do not open on old values.
            syncFromSpeaker();
            executeOnView(IVolumeView::showVolumeControls);
            restartAutoHideTimer();
        }
    }

    public void restartAutoHideTimer() {
        cancelAutoHideTimer();
        scheduleAutoHide();
    }

    public void setVolumeWithLimit(int volume) {
        KefRemoteApplication.getAnalytics().trackVolumeChange();
        boolean isLimited = speakerService.isVolumeLimitEnabled();
        int limit = speakerService.getVolumeLimit();
        // Example: limit 60 with the limit enabled. A request of 75 shows the warning and sends
        // 60. A request of 60, or any value with the limit off, is sent unchanged after polling is
        // paused.
        if (volume > limit && isLimited) {
            executeOnView(IVolumeView::showVolumeLimitWarning);
            speakerService.setVolume(limit);
        } else {
            pauseStatusPolling();
            speakerService.setVolume(volume);
        }
    }

    public void onMuteToggled() {
        KefRemoteApplication.getAnalytics().trackMuteToggle();
        pauseStatusPolling();
        speakerService.toggleMute();
    }

    public void startListening() {
        // A failed EQ request ends the wait; the EQ screen reports it.
        profileSubscription = speakerService.observeEqProfiles()
                .subscribe(this::onProfileChanged, error -> { });
    }

    public void stopListening() {
        // Disposing profileSubscription again after onProfileChanged has already disposed it has
        // no further effect.
        pauseStatusPolling();
        if (profileSubscription != null) {
            profileSubscription.dispose();
        }
    }

    @Override
    public void onVolumeFailed(TcpAction action) {

    }

    @Override
    public void destroy() {
        // Unregisters first, so no further volume callbacks reach this presenter while it tears
        // down.
        speakerService.removeVolumeHandler(this);
        pauseStatusPolling();
        cancelAutoHideTimer();
        if (profileSubscription != null) {
            profileSubscription.dispose();
        }
    }
}
