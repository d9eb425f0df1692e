/*
 * Callback that reports a broken GENA event subscription or delivers the current-connection info
 * that was received.
 */
package com.dravovex.remote.discovery.listener;

import com.dravovex.remote.playback.player.upnp.responses.ResponseGetCurrentConnectionInfo;

public interface ICurrentDeviceConnectionListener
{
    void onGenaBroken();

    void onCurrentConnectionInfoReceived(ResponseGetCurrentConnectionInfo conninfo);
}
