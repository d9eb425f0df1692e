/*
 * Requests transport info through GetTransportInfo for instance 0 and pairs it with a
 * ResponseGetTransportInfo. Its id 10 keys ACTION_GET_TRANSPORT_INFO.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetTransportInfo;

import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;

public class ActionGetTransportInfo extends AbstractUpnpAction {

    public ActionGetTransportInfo(Service service) {
        super(service.getAction("GetTransportInfo"));
        try {

            setInput("InstanceId", "0");

        } catch (InvalidValueException exception) {
            exception.printStackTrace();
            // In case input and output arguments are not set correctly
            // Exception is raised
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @Override
    public BaseUpnpResponse createResponse() {
        // Each call builds a fresh response, so the result of one invocation never lands in
        // another invocation's object.
        return new ResponseGetTransportInfo();
    }

    @Override
    public int getActionId() {
        return 10;
    }
}
