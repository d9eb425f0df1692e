package com.dravovex.remote.equalizer.screens.expert_settings;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.EqSettingsProfile;

/**
 * The expert EQ tab as its presenter drives it.
 */
public interface IEqualizerExpertSettingsView extends IView {
    void showProfile(EqSettingsProfile profile);

    void showProfileName(String name);

    void showProfileSaved();

    /**
     * The current profile cannot be saved in place, so a name for a new profile is asked for.
     */
    void showInvalidProfileError();

    void close();
}
