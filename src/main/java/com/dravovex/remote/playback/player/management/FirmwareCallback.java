/*
 * Extends TcpServiceCallback with notifications for firmware version, outdated firmware, update
 * status, connection errors and country version.
 */
package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.service.tcp.TcpServiceCallback;

public interface FirmwareCallback extends TcpServiceCallback {
    void onVersionReceived(String version);

    void onOldFirmware();

    void onUpdateStatusReceived(int updateStatus);

    void onFirmwareConnectionError();

    void onCountryVersionReceived(int countryVersion);
}
