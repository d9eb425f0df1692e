/*
 * Terminal error state entered when the current track fails to set up: it reports ERROR with no
 * track, and its event and response handlers both return false. Its tryResolveState also returns
 * false, so diagnosing from here falls back to the base next-track and interception checks.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.AvTransportStateSnapshot;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrentTrackSetupErrorState extends BasicRendererState {

    private final Logger logger = LoggerFactory.getLogger(CurrentTrackSetupErrorState.class);

    public CurrentTrackSetupErrorState(RemoteRenderer renderer) {
        super(renderer);
        logger.debug("<<< constructor >>>");
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.ERROR;
    }

    @Override
    public AudioTrack getTrack() {
        return null;
    }

    /**
     * The base error check is skipped, so even error events go unhandled here.
     */
    @Override
    public boolean handleEvent(AvTransportEvent event) {
        return false;
    }

    @Override
    public boolean handleResponse(int action, boolean result,
                                  BaseUpnpResponse response) {
        return false;
    }

    @Override
    protected boolean tryResolveState(AvTransportStateSnapshot snapshot) {
        return false;
    }
}
