/*
 * Adds the checking screen's calls; getString lets the presenter read string resources through the
 * view.
 */
package com.dravovex.remote.firmware.views;

/**
 * Firmware view for checking the speaker before an update.
 */
public interface IFirmwareCheckingView extends IBaseFirmwareView {

    /**
     * Moves on to the download screen once the check has passed.
     */
    void showUpdatingScreen();

    void showStatus(String name);

    String getString(int resId);
}
