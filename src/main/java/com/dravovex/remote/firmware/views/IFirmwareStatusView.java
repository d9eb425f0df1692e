/*
 * Carries only the contract of IBaseFirmwareView, adding no methods of its own.
 */
package com.dravovex.remote.firmware.views;

public interface IFirmwareStatusView extends IBaseFirmwareView {
}
