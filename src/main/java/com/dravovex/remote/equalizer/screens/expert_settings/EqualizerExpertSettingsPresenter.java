/*
 * Turns each expert control into a full mode settings update: every setter reads the current mode
 * settings from the shared tab base, changes one preset or bit, and passes the result to
 * sendModeSettings, so the other bits carry over. A complete EQ set instead goes straight to the
 * speaker service, and a failed in-place profile save is reported to the view.
 */
package com.dravovex.remote.equalizer.screens.expert_settings;

import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.screens.EqSettingsTabPresenter;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

/**
 * Expert EQ tab: the shared tab part (EqSettingsTabPresenter) with the expert controls. Each
 * switch is one bit of the EQ mode settings (0 desk, 1 wall, 2 phase correction, 3 high-pass,
 * 6 sub gain minus) and each slider one EQ value.
 */
public class EqualizerExpertSettingsPresenter extends EqSettingsTabPresenter<IEqualizerExpertSettingsView> {

    public EqualizerExpertSettingsPresenter(SpeakerTcpService speakerService, IEqProfileManager profileManager) {
        super(speakerService, profileManager);
    }

    public void sendSettings(EqSettingsSet settingsSet) {
        speakerService.applyEqSettings(settingsSet);
    }

    /**
     * 0 standard, 1 extra, 2 less bass extension.
     */
    public void setBassExtension(int preset) {
        // No range check happens here; the preset goes to withBassExtension as given.
        sendModeSettings(getModeSettings().withBassExtension(preset));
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

    public void saveProfile() {
        // Only a false result from saveProfileInPlace reaches the view; a successful save shows
        // nothing here.
        if (!saveProfileInPlace()) {
            executeOnView(IEqualizerExpertSettingsView::showInvalidProfileError);
        }
    }

    public void attachProfile(String name) {
        // Name handling, including empty or duplicate names, is left to storeAsNewProfile.
        storeAsNewProfile(name);
    }
}
