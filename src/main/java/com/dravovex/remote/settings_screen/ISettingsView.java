package com.dravovex.remote.settings_screen;

import com.dravovex.remote.arch.speaker_list_supporting.ISpeakerListContainingView;

/**
 * Settings screen; loading, progress and dialog show and hide calls come in pairs.
 */
public interface ISettingsView extends ISpeakerListContainingView {
    String getString(final int stringId);

    void refreshSettings();

    /**
     * The three flags map in order to the notification, option and cloud login checkboxes.
     */
    void setToggleStates(final boolean checkboxNotification, final boolean checkboxOption, final boolean checkboxLoginCloud);

    void showDialog();

    void dismissDialog();

    void showLoading();

    void hideLoading();

    void showSpeakerList();

    void hideSpeakerList();

    /**
     * First flag is Bluetooth, second is Wi-Fi.
     */
    void setCheckStates(final boolean checkedBluetoth, final boolean checkWifi);

    void showReconnectDialog();

    void showMessage(final String message);

    void showEmailError();

    void navigateBack();

    /**
     * Position is an index into the shown speaker list.
     */
    void showItemAt(final int pos);

    void clearSelection();

    void showProgress();

    void hideProgress();

    void showSuccess();
}
