package com.dravovex.remote.main_screen;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingPresenter;
import com.dravovex.remote.domain.EqSettingsProfile;

import java.util.List;

/**
 * The main screen's presenter: the speaker session, the EQ profiles and the links it opens.
 */
public interface IMainScreenPresenter extends ISpeakerListContainingPresenter<IMainScreenIView> {
	void stopSpeakerSession();

	void openUrl(String url);

	void showCurrentEqProfileName();

	List<EqSettingsProfile> getEqProfiles();

	void switchSpeakerToStandby();

	void connect();

	void reapplyEqProfile();
}
