/*
 * Callbacks for the recovery-found screen: progress while the device is polled, then a hand-off
 * that continues the update.
 */
package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the screen shown while the found recovery device is polled.
 */
public interface IRecoveryFoundView extends IBaseFirmwareView {

    /**
     * Called once polling has ended and the update step is saved, with the device's address.
     */
    void continueUpdate(String ipAddress);

    void updateProgress(int progress);
}
