package com.dravovex.remote.playback.player.upnp.responses;

import org.fourthline.cling.model.action.ActionInvocation;

public class SimpleResponse extends BaseUpnpResponse {
    @Override
    public void parseResult(ActionInvocation action) {
        // Outputs are only logged, not stored.
        logOutputs(action);
    }
}
