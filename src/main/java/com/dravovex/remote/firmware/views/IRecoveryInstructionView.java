/*
 * Contract of the instruction pages; its single callback takes the current countdown value to
 * display.
 */
package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the recovery instruction pages, whose next button shows a countdown.
 */
public interface IRecoveryInstructionView extends IBaseFirmwareView {

    void showCountdown(int counter);
}
