/*
 * Invokes the service's GetCurrentConnectionInfo action for one given connection id and answers
 * with a connection-info response. Its id 16 is the key of ACTION_GET_CURRENT_CONNECTION_INFO in
 * the base table.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetCurrentConnectionInfo;

import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;

public class ActionGetCurrentConnectionInfo extends SimpleUpnpAction {

    public ActionGetCurrentConnectionInfo(Service service, String connectionId) {
        super(service.getAction("GetCurrentConnectionInfo"));

        try {

            // If the value does not fit the argument, the exception is printed and reported, and
            // construction still completes without that input.
            setInput("ConnectionID", connectionId);

        } catch (InvalidValueException exception) {
            exception.printStackTrace();
            // In case input and output arguments are not set correctly
            // Exception is raised
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @Override
    public BaseUpnpResponse createResponse() {
        return new ResponseGetCurrentConnectionInfo();
    }

    @Override
    public int getActionId() {
        return 16;
    }
}
