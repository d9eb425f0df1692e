/*
 * Another memberless subtype of IBaseFirmwareView, with exactly the same contract.
 */
package com.dravovex.remote.firmware.views;

public interface IFirmwareLocationView extends IBaseFirmwareView {

}
