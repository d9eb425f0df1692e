package com.dravovex.remote.equalizer.screens.basic_settings;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.EqSettingsProfile;

/**
 * The basic EQ tab as its presenter drives it.
 */
public interface IEqualizerBasicSettingsView extends IView {
    void showProfile(EqSettingsProfile profile);

    void showProfileName(String profileName);

    void showSubwooferPlugged(boolean isPlugged);

    void showProfileSaved();

    /**
     * The current profile cannot be saved in place, so a name for a new profile is asked for.
     */
    void showSaveError();

    void close();
}
