/*
 * Callbacks the select-speaker presenter uses to drive its screen: scan progress results, the
 * not-found dialog and title, list refresh, and moving on.
 */
package com.dravovex.remote.onboarding.select_speaker;

import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

public interface IOnboardingSelectSpeakerView extends IBaseOnboardingView {

    void showSpeakerNotFound(String wifiSsid);

    void updateSpeakerList();

    void showNotFoundTitle(String wifiSsid);

    void showAvailableSpeakers(String wifiSsid);

    void proceedToNextStep();
}
