/*
 * Callback that CdsBrowser calls synchronously from onDeviceRemoved when its current media server
 * leaves the network.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

public interface ICdsDisconnectionListener {


    void onDisconnected();

}
