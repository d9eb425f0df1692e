/*
 * Contract of the firmware finish screen, adding one flag setter to the base firmware view.
 */
package com.dravovex.remote.firmware.views;

/**
 * Firmware view for the finish screen; setSettingReset(true) lets the user finish.
 */
public interface IFirmwareFinishView extends IBaseFirmwareView {

    void setSettingReset(boolean settingReset);
}
