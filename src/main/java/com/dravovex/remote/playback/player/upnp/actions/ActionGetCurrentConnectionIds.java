/*
 * Builds the UPnP action that reads the ConnectionManager's current connection ids and pairs it
 * with the response type that parses its reply.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetCurrentConnectionIds;

import org.jupnp.model.meta.Service;

/**
 * Asks the ConnectionManager service for its comma-separated list of current connection ids.
 */
public class ActionGetCurrentConnectionIds extends SimpleUpnpAction {

    public ActionGetCurrentConnectionIds(Service service) {
        // The action is looked up on the given service by its UPnP action name.
        super(service.getAction("GetCurrentConnectionIDs"));
    }

    @Override
    public BaseUpnpResponse createResponse() {
        return new ResponseGetCurrentConnectionIds();
    }

    @Override
    public int getActionId() {
        // Must match the "ACTION_GET_CURRENT_CONNECTION_IDS" key in
        // AbstractUpnpAction.actionNames.
        return 17;
    }
}
