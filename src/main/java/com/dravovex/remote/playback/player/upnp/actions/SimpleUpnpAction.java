/*
 * Base for actions whose reply needs nothing beyond a SimpleResponse. Subclasses only bind the
 * action, set its inputs and give an id.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.SimpleResponse;

import org.jupnp.model.meta.Action;

public abstract class SimpleUpnpAction extends AbstractUpnpAction {

    public SimpleUpnpAction(Action action) {
        super(action);
    }

    @Override
    public BaseUpnpResponse createResponse() {
        return new SimpleResponse();
    }
}
