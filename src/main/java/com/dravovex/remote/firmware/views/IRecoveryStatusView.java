package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the recovery status screen, whose next button shows a countdown.
 */
public interface IRecoveryStatusView extends IBaseFirmwareView {

    void showCountdown(int value);
}
