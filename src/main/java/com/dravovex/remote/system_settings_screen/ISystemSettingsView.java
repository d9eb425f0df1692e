/*
 * Receives one speaker's system information from SystemSettingsPresenter, one call per row with
 * the text to show; only the primary serial number row can be hidden.
 */
package com.dravovex.remote.system_settings_screen;

import com.dravovex.remote.arch.IView;

/**
 * View of the system information screen: one text per row.
 */
public interface ISystemSettingsView extends IView {
    void showSpeakerName(String name);

    void showModel(String model);

    void showSerialNumber(String serialNumber);

    /**
     * Only a speaker pair has a primary speaker serial number; null hides the row.
     */
    void showMasterSerialNumber(String serialNumber);

    void showIpAddress(String ipAddress);

    void showFirmwareVersion(String version);
}
