/*
 * Declares nothing beyond IBaseFirmwareView, so implementers take exactly its contract.
 */
package com.dravovex.remote.firmware.views;

public interface IFirmwareConnectView extends IBaseFirmwareView {

}
