/*
 * Callbacks the adapter makes when a profile row or the create-new row is tapped.
 */
package com.dravovex.remote.ui.options_menu;

import com.dravovex.remote.domain.EqSettingsProfile;

public interface IEqProfileChooserDelegate
{
    void onProfileSelected(EqSettingsProfile profile);
    void onCreateNewProfile();
}
