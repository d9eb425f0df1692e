/*
 * The calls the shared tab presenter makes: show a profile and its name, confirm a save, or close
 * the tab when there is no profile.
 */
package com.dravovex.remote.equalizer.screens;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.EqSettingsProfile;

/**
 * What the basic and expert EQ tabs share as their presenters drive them.
 */
public interface IEqSettingsTabView extends IView {
    void showProfile(EqSettingsProfile profile);

    void showProfileName(String profileName);

    void showProfileSaved();

    void close();
}
