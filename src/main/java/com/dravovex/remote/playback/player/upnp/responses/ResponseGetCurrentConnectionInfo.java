/*
 * Reads the Status output of a connection-info call and converts it to a ConnectionStatus with
 * ConnectionStatus.fromString.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import com.dravovex.remote.playback.player.connection.ConnectionStatus;

import org.jupnp.model.action.ActionInvocation;

public class ResponseGetCurrentConnectionInfo extends BaseUpnpResponse {

    private ConnectionStatus mStatus;

    @Override
    public void parseResult(ActionInvocation action) {
        try {
            // If the output is missing or the conversion throws, the exception is printed and
            // mStatus keeps its prior value, which is null on a new object. onStatusParsed is
            // skipped in that case.
            mStatus = ConnectionStatus.fromString((String) action.getOutput("Status").getValue());
            onStatusParsed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConnectionStatus getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "ResponseGetCurrentConnectionInfo{" +
                "mStatus='" + mStatus + '\'' +
                '}';
    }

    /**
     * Runs only after a successful parse, and its body is empty.
     */
    private void onStatusParsed(){

    }
}
