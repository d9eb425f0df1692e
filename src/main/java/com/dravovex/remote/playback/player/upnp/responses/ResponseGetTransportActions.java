/*
 * Holds the transport actions a renderer currently allows. They are parsed from the
 * comma-separated Actions output and later replaced by any event that carries actions.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;

import java.util.Arrays;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.support.model.TransportAction;

public class ResponseGetTransportActions extends BaseUpnpResponse {

    private TransportAction[] transportActions;

    @Override
    public void parseResult(ActionInvocation action) {
        try {
            String str = (String) action.getOutput("Actions").getValue();
            if (str != null) {
                // Strips the X_DLNA_SeekTime and X_DLNA_SeekByte entries, only where a comma
                // precedes them, before the list is parsed. For example,
                // "Play,Seek,X_DLNA_SeekTime" becomes "Play,Seek".
                str = str.replaceAll(",X_DLNA_SeekTime", "");
                str = str.replaceAll(",X_DLNA_SeekByte", "");
                transportActions = TransportAction.valueOfCommaSeparatedList(str);
            }
            else {
                // A null Actions output gives an empty array. If an exception is caught instead,
                // transportActions stays null.
                transportActions = new TransportAction[0];
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TransportAction[] getTransportActions() {
        return transportActions;
    }

    /**
     * The array is replaced only when the event reports actions. Otherwise the queried value is
     * kept.
     */
    public void applyEvent(AvTransportEvent event) {
        if (event.hasTransportActions()) {
            transportActions = event.getTransportActions();
        }
    }

    @Override
    public String toString() {
        return "ResponseGetTransportActions [\n" +
                "     TransportActions - " + Arrays.toString(transportActions) + "\n" +
                "]";
    }
}
