package com.dravovex.remote.main_screen;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingView;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;

/**
 * Main screen view; it also exposes startActivity and getPackageManager so the presenter can
 * launch intents.
 */
public interface IMainScreenIView extends ISpeakerListContainingView {
	void hideEqualizerProgress();

	void showSpeakerList();

	void showEqProfile(EqSettingsProfile eqSettingsProfile);

	void showLoading();

	/**
	 * The meaning of reason is defined by the implementing view.
	 */
	void showProgressDialog(int reason);

	void showMessage(String message);

	void setRefreshing(boolean refreshing);

	void showEmptyState();

	void hideEmptyState();

	void startActivity(Intent intent);

	/**
	 * The cancel flag is passed through to the view, which decides what cancelling means.
	 */
	void hideEqSettingsChooser(boolean cancel);

	void showConnectionError();

	void hideConnectionError();

	void showDialog(AlertDialogFragment dialogFragment);

	void hideProgressDialog();

	void showUpdatePrompt();

	void hideUpdatePrompt();

	PackageManager getPackageManager();
}
