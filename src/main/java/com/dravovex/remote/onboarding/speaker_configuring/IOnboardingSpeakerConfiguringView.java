/*
 * Callbacks through which the speaker-configuring presenter drives its screen: progress updates
 * for speaker reboot, Wi-Fi connection and speaker search, plus outcomes that lead to other
 * screens.
 */
package com.dravovex.remote.onboarding.speaker_configuring;

import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

public interface IOnboardingSpeakerConfiguringView extends IBaseOnboardingView {
    void onSpeakerFound();
    void onNetworkValidationPassed();
    void onMultipleSpeakersFound();
    void showSpeakerRebooted();
    void showWifiConnected();
    void showSpeakerConfiguringError();
    void onSpeakerSearchFailed();
    void onNetworkValidationFailed();
    void onConnectionComplete();
}
