/*
 * Defines what the presenter may ask of the equalizer screen: dialogs, progress, the profile name,
 * a settings redraw and string lookup.
 */
package com.dravovex.remote.equalizer.screens.eq_container;

import androidx.annotation.StringRes;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.EqSettingsProfile;

public interface IEqualizerModeIView extends IView {

	void showUnsavedDialog(EqSettingsProfile profileInUse, EqSettingsProfile newProfile, boolean shouldSwitch);

	void refreshSettings();

	void showSwitchFailed(EqSettingsProfile equalizerProfile);

	void showUnsavedChangesDialog(EqSettingsProfile newProfile);

	void hideProgressDialog();

	void showProgressDialog(@StringRes int titleId);

	void setProfileName(String name);

	/**
	 * Lets the presenter resolve string resources, such as the default name for a new profile.
	 */
	String getString(@StringRes int stringId);
}
