/*
 * Callbacks that PingScanUtil invokes from its main-looper handler: found devices, progress with
 * count, and the final count.
 */
package com.dravovex.remote.support.connectivity;

import java.util.List;

public interface IRecoveryScanResultListener {
    void onDevicesFound(List<PingScanUtil.IPDevice> foundDevices);
    void onScanProgress(int progress, int devicesFound);
    void onScanFinished(int devicesFound);
}
