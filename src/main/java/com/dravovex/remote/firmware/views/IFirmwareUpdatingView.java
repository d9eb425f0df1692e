/*
 * Callbacks that move the updating screen through its stages, plus progress and error reporting,
 * on top of the base firmware view.
 */
package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the updating screen. Stages in order: download, then showTransferring (upload
 * to the speaker), showInstalling (speaker update), showFinishing (final stage),
 * showRestoringSettings (settings restore), and showUpdateCompleted once the update has completed.
 */
public interface IFirmwareUpdatingView extends IBaseFirmwareView {

    void showTransferring();

    void showInstalling();

    void showFinishing();

    void showRestoringSettings();

    void showUpdateCompleted();

    /**
     * Reports a failure with the step in progress when it happened, together with an error code.
     */
    void showUpdateError(int currentStep, int errorCode);

    void updateProgress(int progress);
}
