package com.dravovex.remote.main_screen;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingPresenter;
import com.dravovex.remote.domain.EqSettingsProfile;

import java.util.List;

/**
 * onPause and onResume should be called from the matching lifecycle callbacks, in that pairing.
 */
public interface IMainScreenPresenter extends ISpeakerListContainingPresenter<IMainScreenIView> {
	void onPause();

	/**
	 * Speakers are chosen by name, so names are expected to be distinct.
	 */
	void selectSpeaker(String speakerName);

	void refreshSpeakers();

	List<EqSettingsProfile> getEqProfiles();

	void onResume();

	void connect();

	void disconnect();
}
