/*
 * Callbacks for the selected device's connection life cycle: selected, disconnected, offline,
 * reconnected with its UpnpDeviceWrapper, or reconnect failed.
 */
package com.dravovex.remote.playback.player.connection;

import com.dravovex.remote.discovery.UpnpDeviceWrapper;
import com.dravovex.remote.playback.player.IMediaDevice;

public interface IDeviceConnectionStatusListener {
    void onDeviceReconnected(UpnpDeviceWrapper deviceWrapper);

    void onReconnectFailed();

    void onDeviceDisconnected();

    void onDeviceSelected(IMediaDevice mediaDevice);

    void onDeviceOffline();
}
