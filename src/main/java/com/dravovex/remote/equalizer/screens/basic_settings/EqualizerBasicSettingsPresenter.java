package com.dravovex.remote.equalizer.screens.basic_settings;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSetting;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.logic.EqValue;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import io.reactivex.disposables.Disposable;

/**
 * Basic EQ tab. Every change goes to the speaker through the TCP service, which also keeps it in
 * the current profile's snapshot; saving writes that profile to the database.
 */
public class EqualizerBasicSettingsPresenter extends BasePresenter<IEqualizerBasicSettingsView> {

    private final SpeakerTcpService speakerService;
    private final IEqProfileManager profileManager;
    private final Disposable storedIdSubscription;
    /**
     * The profile stored under a new name, until the database reports the id of its row.
     */
    private EqSettingsProfile storingProfile;

    public EqualizerBasicSettingsPresenter(SpeakerTcpService speakerService, IEqProfileManager profileManager) {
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
    public void attachView2(IEqualizerBasicSettingsView view) {
        super.attachView2(view);
        EqSettingsProfile profile = speakerService.getVolumeProfile();
        if (profile == null) {
            view.close();
            return;
        }
        view.showProfile(profile);
        view.showProfileName(profile.getName());
    }

    /**
     * A wall distance at the far end of its slider means no wall, so the wall flag follows the
     * chosen distance.
     */
    public void applySettings(EqSettingsSet settingsSet) {
        speakerService.applyEqSettings(settingsSet);
        for (EqValue value : settingsSet) {
            if (value.getKey() == 0x29) {
                boolean withWall = value.getValue() < EqSetting.DISTANCE_TO_WALL.getStepCount();
                sendModeSettings(getModeSettings().withFlag(1, withWall));
            }
        }
    }

    /**
     * 0 standard, 1 extra, 2 less bass extension.
     */
    public void applyPresetIndex(int preset) {
        sendModeSettings(getModeSettings().getBassExtension(preset));
    }

    /**
     * True selects desk placement.
     */
    public void setStandModeEnabled(boolean deskMode) {
        sendModeSettings(getModeSettings().withFlag(0, deskMode));
    }

    public void setSubwooferPluggedIn(boolean pluggedIn) {
        sendModeSettings(getModeSettings().withFlag(3, pluggedIn));
        executeOnView(view -> view.showProfile(speakerService.getVolumeProfile()));
    }

    /**
     * New profiles and the active one are not overwritten; the view asks for a name instead.
     */
    public void saveProfile() {
        EqSettingsProfile profile = speakerService.getVolumeProfile();
        if (profile.isNew() || profile.isActive()) {
            executeOnView(IEqualizerBasicSettingsView::showSaveError);
        } else {
            profileManager.addProfile(profile);
            executeOnView(IEqualizerBasicSettingsView::showProfileSaved);
        }
    }

    /**
     * Stores a copy of the current settings under the new name and makes it the current profile.
     */
    public void createProfile(String name) {
        EqSettingsProfile profile = new EqSettingsProfile(speakerService.getVolumeProfile());
        profile.setProfileId(-1L);
        profile.setName(name);
        storingProfile = profile;
        profileManager.updateProfile(profile);
        speakerService.saveEqProfile(profile);
        notifyView(IEqualizerBasicSettingsView::showProfileName, name);
        executeOnView(IEqualizerBasicSettingsView::showProfileSaved);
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
