package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the updating screen. Stages in order: download, then showRebooting (upload to
 * the speaker), showStart (speaker update), showSuccess (final stage), showCancel (settings
 * restore), and showFailure once the update has completed.
 */
public interface IFirmwareUpdatingView extends IBaseFirmwareView {

    void showRebooting();

    void showStart();

    void showSuccess();

    void showCancel();

    void showFailure();

    void showUpdateError(int currentStep, int errorCode);

    void updateProgress(int progress);
}
