/*
 * Reads volume and mute from a renderer control event in the constructor and stores neither value.
 */
package com.dravovex.remote.playback.player.upnp;

import com.dravovex.remote.playback.player.upnp.gena.RendererControlEvent;

public class RendererControlStateSnapshot {

    public RendererControlStateSnapshot(RendererControlEvent event) {
        event.getVolume();
        event.isMuted();
    }
}
