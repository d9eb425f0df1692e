/*
 * Settings screen view that the presenter drives. It shows or hides the firmware update, Bluetooth
 * pairing and cable mode entries, shows wired or wireless mode and which speaker is master, and
 * fills in the summaries.
 */
package com.dravovex.remote.settings_screen;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingView;

public interface ISettingsView extends ISpeakerListContainingView {
    /**
     * Lets the presenter turn a string id into text through the view, for example before it calls
     * setVolumeSettingsSummary.
     */
    String getString(final int stringId);

    void showMasterIsRight();

    void setPreferencesSummary(final boolean noSpeaker, final boolean isLsx, final boolean hasLsxUi);

    void showDialog();

    void showWirelessMode();

    void disableSettings();

    void enableSettings();

    void showWiredMode();

    void hideSpeakerList();

    void setSystemSummary(final boolean noSpeaker, final boolean isLsx);

    void showBluetoothPairing();

    void setVolumeSettingsSummary(final String message);

    void enableUpdateFirmware();

    void disableUpdateFirmware();

    /**
     * Takes the auto standby bits of the speaker mode (0x30).
     */
    void showAutoStandby(final int autoStandby);

    void showMasterIsLeft();

    void hideCableMode();

    void hideUpdateFirmware();

    void hideBluetoothPairing();
}
