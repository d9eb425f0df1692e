/*
 * Extends IBaseFirmwareView without new members, so any implementer satisfies both types.
 */
package com.dravovex.remote.firmware.views;

public interface IFirmwareStorageView extends IBaseFirmwareView {
}
