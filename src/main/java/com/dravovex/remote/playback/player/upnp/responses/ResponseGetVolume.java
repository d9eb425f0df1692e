/*
 * Reads CurrentVolume, a two-byte unsigned value, and stores it as an int, which holds its whole 0
 * to 65535 range.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;

public class ResponseGetVolume extends BaseUpnpResponse {

    private int volume;

    @Override
    public void parseResult(ActionInvocation action) {
        // Nothing is caught, so a missing output throws to the caller.
        volume = ((UnsignedIntegerTwoBytes) action.getOutput("CurrentVolume").getValue()).getValue().intValue();
    }

    public int getVolume() {
        return volume;
    }
}
