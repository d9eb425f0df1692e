package com.dravovex.remote.equalizer.screens.expert_settings;

import com.dravovex.remote.equalizer.screens.IEqSettingsTabView;

/**
 * The expert EQ tab as its presenter drives it.
 */
public interface IEqualizerExpertSettingsView extends IEqSettingsTabView {
    /**
     * The current profile cannot be saved in place, so a name for a new profile is asked for.
     */
    void showInvalidProfileError();
}
