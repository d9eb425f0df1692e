/*
 * Fills ISystemSettingsView in one pass from the Speaker given at construction, the address that
 * Preferences stores for its udn and the firmware text from FirmwareUtils.
 */
package com.dravovex.remote.system_settings_screen;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareUtils;

/**
 * Shows what the app knows of one speaker; nothing is asked of the speaker itself.
 */
public class SystemSettingsPresenter extends BasePresenter<ISystemSettingsView> {

    private final Speaker speaker;

    public SystemSettingsPresenter(Speaker speaker) {
        this.speaker = speaker;
    }

    /**
     * Without a speaker (none connected when the screen opened) every row shows "-".
     */
    public void showSpeakerInfo() {
        final ISystemSettingsView view = getView();
        // With no view attached nothing is shown, and the call is not retried.
        if (view == null) return;
        if (speaker == null) {
            view.showSpeakerName("-");
            view.showModel("-");
            view.showSerialNumber("-");
            // Null hides the primary serial number row instead of showing a dash.
            view.showMasterSerialNumber(null);
            view.showIpAddress("-");
            view.showFirmwareVersion("-");
            return;
        }
        view.showSpeakerName(speaker.getFriendlyName());
        view.showModel(speaker.getModel());
        view.showSerialNumber(speaker.getSerialNumber());
        // When Speaker.isSp3994Model accepts the model, the description fills the primary serial
        // number row; for any other model the row is hidden.
        view.showMasterSerialNumber(Speaker.isSp3994Model(speaker.getModel()) ? speaker.getDescription() : null);
        view.showIpAddress(Preferences.getSpeakerUrl(speaker.getUdn()));
        view.showFirmwareVersion(FirmwareUtils.getDisplayVersion(speaker.getFirmware()));
    }

    @Override
    public void destroy() {
    }
}
