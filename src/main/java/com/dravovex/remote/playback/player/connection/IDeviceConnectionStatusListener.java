package com.dravovex.remote.playback.player.connection;

import com.dravovex.remote.discovery.UpnpDeviceWrapper;
import com.dravovex.remote.playback.player.IMediaDevice;

/**
 * Device discovery, connection lifecycle and selection events.
 */
public interface IDeviceConnectionStatusListener {
    void onDeviceFound(UpnpDeviceWrapper deviceWrapper);

    void onConnected();

    void onReconnecting();

    void onDeviceSelected(IMediaDevice mediaDevice);

    void onDisconnected();
}
