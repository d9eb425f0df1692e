package com.dravovex.remote.equalizer.screens.expert_settings;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import io.reactivex.disposables.Disposable;

/**
 * Expert EQ tab. Each switch is one bit of the EQ mode settings (0 desk, 1 wall, 2 phase
 * correction, 3 high-pass, 6 sub gain minus) and each slider one EQ value; all go to the speaker
 * through the TCP service, which keeps them in the current profile's snapshot.
 */
public class EqualizerExpertSettingsPresenter extends BasePresenter<IEqualizerExpertSettingsView> {

    private final SpeakerTcpService speakerService;
    private final IEqProfileManager profileManager;
    private final Disposable storedIdSubscription;
    /**
     * The profile stored under a new name, until the database reports the id of its row.
     */
    private EqSettingsProfile storingProfile;

    public EqualizerExpertSettingsPresenter(SpeakerTcpService speakerService, IEqProfileManager profileManager) {
        this.speakerService = speakerService;
        this.profileManager = profileManager;
        // The manager replays the id of an earlier insert at once; with no profile being stored
        // it is ignored.
        storedIdSubscription = profileManager.getSelectedIdObservable().subscribe(this::onProfileStored);
    }

    /**
     * The stored row's id makes the current profile a saved one, so it is saved in place from now
     * on and can be renamed or deleted.
     */
    private void onProfileStored(long id) {
        if (storingProfile != null && id != -1L) {
            storingProfile.setProfileId(id);
            speakerService.saveEqProfile(storingProfile);
            storingProfile = null;
        }
    }

    /**
     * Each new view shows the current profile; without one there is nothing to edit.
     */
    @Override
    public void attachView2(IEqualizerExpertSettingsView view) {
        super.attachView2(view);
        EqSettingsProfile profile = speakerService.getVolumeProfile();
        if (profile == null) {
            view.close();
            return;
        }
        view.showProfile(profile);
        view.showProfileName(profile.getName());
    }

    public void sendSettings(EqSettingsSet settingsSet) {
        speakerService.applyEqSettings(settingsSet);
    }

    /**
     * 0 standard, 1 extra, 2 less bass extension.
     */
    public void setBassValue(int preset) {
        sendModeSettings(getModeSettings().getBassExtension(preset));
    }

    public void setSubGain(boolean minus) {
        sendModeSettings(getModeSettings().withFlag(6, minus));
    }

    public void setDesktopMode(boolean enabled) {
        sendModeSettings(getModeSettings().withFlag(0, enabled));
    }

    public void setWallMode(boolean enabled) {
        sendModeSettings(getModeSettings().withFlag(1, enabled));
    }

    public void setPhaseCorrection(boolean enabled) {
        sendModeSettings(getModeSettings().withFlag(2, enabled));
    }

    public void setHiPassMode(boolean enabled) {
        sendModeSettings(getModeSettings().withFlag(3, enabled));
    }

    /**
     * New profiles and the active one are not overwritten; the view asks for a name instead.
     */
    public void saveProfile() {
        EqSettingsProfile profile = speakerService.getVolumeProfile();
        if (profile.isNew() || profile.isActive()) {
            executeOnView(IEqualizerExpertSettingsView::showInvalidProfileError);
        } else {
            profileManager.addProfile(profile);
            executeOnView(IEqualizerExpertSettingsView::showProfileSaved);
        }
    }

    /**
     * Stores a copy of the current settings under the new name and makes it the current profile.
     */
    public void attachProfile(String name) {
        EqSettingsProfile profile = new EqSettingsProfile(speakerService.getVolumeProfile());
        profile.setProfileId(-1L);
        profile.setName(name);
        storingProfile = profile;
        profileManager.updateProfile(profile);
        speakerService.saveEqProfile(profile);
        notifyView(IEqualizerExpertSettingsView::showProfileName, name);
        executeOnView(IEqualizerExpertSettingsView::showProfileSaved);
    }

    @Override
    public void destroy() {
        storedIdSubscription.dispose();
    }

    private EqModeSettings getModeSettings() {
        return speakerService.getVolumeProfile().getSnapshot().getModeSettings();
    }

    private void sendModeSettings(int settings) {
        speakerService.setEqModeSettings(settings);
    }
}
