/*
 * Settings screen presenter that adds to speaker list handling: ending the speaker session,
 * Bluetooth pairing, feedback email, speaker inversion and cable mode.
 */
package com.dravovex.remote.settings_screen;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingPresenter;
import com.dravovex.remote.domain.Email;

public interface ISettingsPresenter extends ISpeakerListContainingPresenter<ISettingsView> {
    void stopSpeakerSession();

    void enableBluetoothPairing();

    void sendFeedbackEmail(final Email email, final AppCompatActivity currentActivity);

    void setInverseSpeakers(final boolean isEnabled);

    void setCableMode(final Boolean isEnabled);
}
