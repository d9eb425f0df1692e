/*
 * Callbacks for the recovery scan screen: progress while scanning, then one of the outcomes for
 * zero, one or several devices found.
 */
package com.dravovex.remote.firmware.views;

import com.dravovex.remote.support.connectivity.PingScanUtil;

/**
 * Firmware view for the bootloader scan of the recovery flow.
 */
public interface IRecoveryScanView extends IBaseFirmwareView {

    /**
     * Called with the one device the scan found; recovery goes on with it.
     */
    void startRecovery(PingScanUtil.IPDevice device);

    /**
     * Takes a progress value alongside the devices-found state, like updateProgress does.
     */
    void showDevicesFound(int progress);

    /**
     * Called when the scan found no device.
     */
    void showNoDevices();

    /**
     * Called when the scan found more than one device.
     */
    void showMultipleDevicesFound();

    void updateProgress(int progress);
}
