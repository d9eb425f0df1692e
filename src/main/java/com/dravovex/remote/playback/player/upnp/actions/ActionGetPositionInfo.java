package com.dravovex.remote.playback.player.upnp.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetPositionInfo;

import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;

public class ActionGetPositionInfo extends AbstractUpnpAction {

    public ActionGetPositionInfo(Service service) {
        super(service.getAction("GetPositionInfo"));
        // Created with logging off; UpnpActionProcessor logs nothing for it.
        this.loggingEnabled = false;
        try {

            // Queries instance "0". An invalid value is recorded rather than thrown, so
            // construction always completes.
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
        return new ResponseGetPositionInfo();
    }

    @Override
    public int getActionId() {
        return 13;
    }
}
