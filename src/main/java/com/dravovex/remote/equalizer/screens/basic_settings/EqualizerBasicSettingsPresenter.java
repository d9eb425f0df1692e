/*
 * Turns basic tab actions into speaker commands: each setter takes the current mode settings from
 * the profile snapshot, changes one part and sends the whole value back through the shared
 * helpers.
 */
package com.dravovex.remote.equalizer.screens.basic_settings;

import com.dravovex.remote.equalizer.logic.EqSetting;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.logic.EqValue;
import com.dravovex.remote.equalizer.screens.EqSettingsTabPresenter;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

/**
 * Basic EQ tab: the shared tab part (EqSettingsTabPresenter) with the basic controls.
 */
public class EqualizerBasicSettingsPresenter extends EqSettingsTabPresenter<IEqualizerBasicSettingsView> {

    public EqualizerBasicSettingsPresenter(SpeakerTcpService speakerService, IEqProfileManager profileManager) {
        super(speakerService, profileManager);
    }

    /**
     * A wall distance at the far end of its slider means no wall, so the wall flag follows the
     * chosen distance.
     */
    public void applySettings(EqSettingsSet settingsSet) {
        speakerService.applyEqSettings(settingsSet);
        for (EqValue value : settingsSet) {
            // 0x29 is 41, the code that the EQ value gatherer stores as the distance from the
            // wall.
            if (value.getKey() == 0x29) {
                // For example, with a step count of 10, a value of 10 gives withWall false and a
                // value of 9 gives true; the flag is sent only after applyEqSettings has sent the
                // values themselves.
                boolean withWall = value.getValue() < EqSetting.DISTANCE_TO_WALL.getStepCount();
                sendModeSettings(getModeSettings().withFlag(1, withWall));
            }
        }
    }

    /**
     * 0 standard, 1 extra, 2 less bass extension.
     */
    public void setBassExtension(int preset) {
        sendModeSettings(getModeSettings().withBassExtension(preset));
    }

    /**
     * True selects desk placement.
     */
    public void setDeskModeEnabled(boolean deskMode) {
        sendModeSettings(getModeSettings().withFlag(0, deskMode));
    }

    public void setSubwooferPluggedIn(boolean pluggedIn) {
        sendModeSettings(getModeSettings().withFlag(3, pluggedIn));
        // The whole profile is shown again so the tab redraws from the settings just sent.
        executeOnView(view -> view.showProfile(speakerService.getCurrentEqProfile()));
    }

    public void saveProfile() {
        if (!saveProfileInPlace()) {
            // Saving in place is refused for new and active profiles; the view then asks for a
            // name for a new profile.
            executeOnView(IEqualizerBasicSettingsView::showSaveError);
        }
    }

    public void createProfile(String name) {
        storeAsNewProfile(name);
    }
}
