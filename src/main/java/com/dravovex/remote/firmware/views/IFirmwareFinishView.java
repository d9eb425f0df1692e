package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the finish screen; showResult(true) lets the user finish.
 */
public interface IFirmwareFinishView extends IBaseFirmwareView {

    void showResult(boolean settingReset);
}
