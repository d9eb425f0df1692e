/*
 * Holds a renderer's transport state and status. They are read from CurrentTransportState and
 * CurrentTransportStatus through the IRenderer fromName lookups, and updated by applyEvent when an
 * AvTransportEvent carries either value.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;

import org.jupnp.model.action.ActionInvocation;

public class ResponseGetTransportInfo extends BaseUpnpResponse {

    private IRenderer.State transportState;
    private IRenderer.TransportStatus transportStatus;

    @Override
    public void parseResult(ActionInvocation action) {
        // There is no try block here, so a missing output or a failing lookup propagates to the
        // caller. A failure on the state also leaves the status unset.
        transportState = IRenderer.State.fromName((String) action.getOutput("CurrentTransportState").getValue());
        transportStatus = IRenderer.TransportStatus.fromName((String) action.getOutput("CurrentTransportStatus").getValue());
    }

    public IRenderer.State getTransportState() {
        return transportState;
    }

    public IRenderer.TransportStatus getTransportStatus() {
        return transportStatus;
    }

    /**
     * Each field changes independently, so an event that carries only a state keeps the earlier
     * status.
     */
    public void applyEvent(AvTransportEvent event) {

        if (event.hasState()) {
            transportState = event.getState();
        }
        if (event.hasTransportStatus()) {
            transportStatus = event.getTransportStatus();
        }
    }

    @Override
    public String toString() {
        return "ResponseGetTransportInfo [\n" +
                "     TransportState - " + transportState + "\n" +
                "     TransportStatus - " + transportStatus + "\n" +
                "]";
    }
}
