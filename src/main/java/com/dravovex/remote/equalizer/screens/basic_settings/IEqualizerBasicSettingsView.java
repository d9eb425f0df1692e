/*
 * Adds to the shared tab view a display of the subwoofer state and the prompt shown when saving in
 * place is refused.
 */
package com.dravovex.remote.equalizer.screens.basic_settings;

import com.dravovex.remote.equalizer.screens.IEqSettingsTabView;

/**
 * The basic EQ tab as its presenter drives it.
 */
public interface IEqualizerBasicSettingsView extends IEqSettingsTabView {
    void showSubwooferPlugged(boolean isPlugged);

    /**
     * The current profile cannot be saved in place, so a name for a new profile is asked for.
     */
    void showSaveError();
}
