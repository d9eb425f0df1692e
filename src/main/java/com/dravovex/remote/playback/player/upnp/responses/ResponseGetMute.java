/*
 * Reads the CurrentMute output as a Boolean. Nothing is caught here, so a missing output or a null
 * value throws to the caller.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import org.jupnp.model.action.ActionInvocation;

public class ResponseGetMute extends BaseUpnpResponse {

    private boolean mute;

    @Override
    public void parseResult(ActionInvocation action) {
        mute = (Boolean) action.getOutput("CurrentMute").getValue();
    }

    public boolean isMute() {
        return mute;
    }
}
