/*
 * Idle state for a speaker with no media loaded: it reports NO_MEDIA_PRESENT, has no track, and
 * claims neither events nor responses, so even transport-error events are left to the caller.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoMediaPresentState extends BasicRendererState {

    private final Logger logger = LoggerFactory.getLogger(NoMediaPresentState.class);

    public NoMediaPresentState(RemoteRenderer renderer) {
        super(renderer);
        logger.debug("<<< constructor >>>");
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.NO_MEDIA_PRESENT;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        return false;
    }

    @Override
    public boolean handleResponse(int actionCode, boolean success, BaseUpnpResponse response) {
        return false;
    }

    /**
     * Never resolving means diagnose from here continues with the base checks for the next track
     * and foreign tracks.
     */
    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        return false;
    }
}
