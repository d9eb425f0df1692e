/*
 * Contract for connecting to a discovered UPnP device with a listener and for disconnecting.
 */
package com.dravovex.remote.drc.speaker;

import com.dravovex.remote.discovery.UpnpDeviceWrapper;

public interface SpeakerDrcConnection {
    void connect(UpnpDeviceWrapper upnpDeviceWrapper, DrcSpotifyListener drcSpotifyListener);

    void disconnect();
}
