/*
 * Stopped-like state for when another controller has taken over the speaker: it reports
 * CONTROL_INTERCEPTED, swallows every transport event and ignores stop requests, inheriting
 * everything else from StoppedState.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.renderers.RemoteRenderer;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterruptedState extends StoppedState {

    private final Logger logger = LoggerFactory.getLogger(InterruptedState.class);

    public InterruptedState(RemoteRenderer renderer, AudioTrack track) {
        super(renderer, track);
        logger.debug("<<< constructor >>>");
    }

    @Override
    public IRenderer.State getState() {
        return IRenderer.State.CONTROL_INTERCEPTED;
    }

    @Override
    public boolean handleEvent(AvTransportEvent event) {
        // Returning true even for error events keeps the base error handling from running here.
        return true;
    }

    @Override
    public void stop() {
        // Override this to do nothing
    }
}
