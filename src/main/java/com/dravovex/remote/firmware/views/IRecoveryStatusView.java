package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the recovery status screen, whose next button shows a countdown as the
 * recovery instruction pages' does.
 */
public interface IRecoveryStatusView extends IRecoveryInstructionView {
}
