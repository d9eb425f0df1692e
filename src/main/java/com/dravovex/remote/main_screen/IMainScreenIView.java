/*
 * View contract for the main screen that its presenter drives: it shows and hides the equalizer
 * progress, the EQ profile chooser and name, the volume panel, the source bar and controls, and
 * progress and error dialogs. It builds on the speaker-list view contract.
 */
package com.dravovex.remote.main_screen;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingView;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;

public interface IMainScreenIView extends ISpeakerListContainingView {
	void hideEqualizerProgress();

	void showAddEqProfileScreen();

	void showNewProfileDetectedDialog(EqSettingsProfile eqSettingsProfile);

	void showVolumePanel();

	void showProgressDialog(int reason);

	void showEqProfileName(String message);

	void showSourceBar(boolean refreshing);

	void showConnectionErrorDialog();

	void hidePleaseConnectSpeaker();

	/**
	 * Matches Activity's own signature, so an Activity implementing this view already provides it.
	 */
	void startActivity(Intent intent);

	void hideEqSettingsChooser(boolean cancel);

	void hideSourceControls();

	void showEqualizerProgress();

	void showDialog(AlertDialogFragment dialogFragment);

	void hideProgressDialog();

	void hideEqualizerLine();

	void hideVolumePanel();

	/**
	 * Also matches the Context method, so an Activity implementation inherits it.
	 */
	PackageManager getPackageManager();
}
