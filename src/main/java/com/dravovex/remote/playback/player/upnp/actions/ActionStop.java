/*
 * Stops playback on instance 0 and expects only a SimpleResponse, which it inherits from
 * SimpleUpnpAction. Its id 9 keys ACTION_STOP.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;

public class ActionStop extends SimpleUpnpAction {

    public ActionStop(Service service) {
        super(service.getAction("Stop"));
        try {

            // Same failure handling as the other actions: print the exception, report it, and
            // carry on.
            setInput("InstanceId", "0");

        } catch (InvalidValueException exception) {
            exception.printStackTrace();
            // In case input and output arguments are not set correctly
            // Exception is raised
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @Override
    public int getActionId() {
        return 9;
    }
}
