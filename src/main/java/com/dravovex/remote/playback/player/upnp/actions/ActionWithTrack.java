/*
 * Base for actions tied to one AudioTrack. Every response it creates is a ResponseSetTrack holding
 * that track, so subclasses only supply the action, its inputs and its id.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseSetTrack;

import org.jupnp.model.meta.Action;

public abstract class ActionWithTrack extends AbstractUpnpAction {
    protected AudioTrack track;

    public ActionWithTrack(Action action, AudioTrack track) {
        super(action);
        this.track = track;
    }

    @Override
    public BaseUpnpResponse createResponse() {
        return new ResponseSetTrack(track);
    }
}
