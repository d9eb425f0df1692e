/*
 * Adds no members to IBaseFirmwareView and only gives it a separate type.
 */
package com.dravovex.remote.firmware.views;

public interface IFirmwareAlertView extends IBaseFirmwareView {

}
