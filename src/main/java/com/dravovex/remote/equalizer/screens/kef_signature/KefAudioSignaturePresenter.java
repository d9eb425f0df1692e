/*
 * Receives EQ parameter updates as an IEqRequestHandler. Each update is written into the held
 * EqSettingsSnapshot, and then the view is told to refresh. The view reads isSignatureActive,
 * which asks the snapshot whether it matchesExpertMode. The snapshot starts as a fresh instance
 * and can be replaced as a whole by setSettingsSnapshot. Later updates change whichever instance
 * is held, including one passed in from the fragment's arguments.
 */
package com.dravovex.remote.equalizer.screens.kef_signature;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.playback.player.IEqRequestHandler;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

public class KefAudioSignaturePresenter extends BasePresenter<IKefAudioSignatureView> implements IEqRequestHandler {

    private EqSettingsSnapshot settings;

    public KefAudioSignaturePresenter(SpeakerTcpService tcpService) {
        settings = new EqSettingsSnapshot();
    }

    @Override
    public void destroy() {
        //do nothing
    }

    @Override
    public void setSubwooferCutoff(int percentage) {
        settings.setSubwooferCutoff(percentage);
        notifyViewUpdated();
    }

    @Override
    public void setRoom(int percentage) {
        settings.setRoom(percentage);
        notifyViewUpdated();
    }

    @Override
    public void setSubwooferBalance(int percentage) {
        settings.setSubwooferBalance(percentage);
        notifyViewUpdated();
    }

    @Override
    public void setModeSettings(int percentage) {
        // Mode settings are replaced with a new EqModeSettings built from the raw value, rather
        // than changing the existing object.
        settings.setModeSettings(new EqModeSettings(percentage));
        notifyViewUpdated();
    }

    @Override
    public void setDistanceFromDesk(int percentage) {
        settings.setDistanceFromDesk(percentage);
        notifyViewUpdated();
    }

    @Override
    public void setDistanceFromWall(int presetId) {
        settings.setDistanceFromWall(presetId);
        notifyViewUpdated();
    }

    @Override
    public void setSubwooferVolume(int profileIndex) {
        settings.setSubwooferVolume(profileIndex);
        notifyViewUpdated();
    }

    @Override
    public void onRequestFailed(int band, boolean on) {
        //do nothing
    }

    public boolean isSignatureActive() {
        return settings.matchesExpertMode();
    }

    /**
     * If no view is attached, the update is recorded in the snapshot but no refresh happens until
     * a later update arrives.
     */
    public void notifyViewUpdated() {
        IKefAudioSignatureView view = getView();
        if (view != null) {
            view.updateSignatureState();
        }
    }

    /**
     * This does not notify the view, so the fragment calls updateSignatureState itself right after
     * setting the snapshot.
     */
    public void setSettingsSnapshot(EqSettingsSnapshot eqSettingsSnapshot) {
        settings = eqSettingsSnapshot;
    }

}
