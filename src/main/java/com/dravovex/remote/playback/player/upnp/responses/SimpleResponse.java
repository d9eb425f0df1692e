/*
 * Stores nothing from the action and only traces each output argument through logOutputs.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import org.jupnp.model.action.ActionInvocation;

public class SimpleResponse extends BaseUpnpResponse {
    @Override
    public void parseResult(ActionInvocation action) {
        logOutputs(action);
    }
}
