/*
 * Holds the ConnectionIDs output of a connection-manager call as one raw string, without splitting
 * it.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import org.jupnp.model.action.ActionInvocation;

public class ResponseGetCurrentConnectionIds extends BaseUpnpResponse {

    private String mConnectionIds;

    @Override
    public void parseResult(ActionInvocation action) {
        try {
            // If the output is missing or not a String, the exception is printed and
            // mConnectionIds stays null.
            mConnectionIds = (String) action.getOutput("ConnectionIDs").getValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConnectionIds(){
        return mConnectionIds;
    }

    @Override
    public String toString() {
        return "ResponseGetCurrentConnectionIds{" +
                "mConnectionIds='" + mConnectionIds + '\'' +
                '}';
    }
}
