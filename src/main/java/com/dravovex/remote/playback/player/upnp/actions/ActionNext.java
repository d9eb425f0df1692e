/*
 * Sends Next to instance 0 while carrying a track, so the response inherited from ActionWithTrack
 * is built around that track. Its id 2 keys ACTION_NEXT.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.domain.AudioTrack;

import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;

public class ActionNext extends ActionWithTrack {

    public ActionNext(Service service, AudioTrack track) {
       // The parent stores the track before the input is set, so a failing input still leaves the
       // track in place.
       super(service.getAction("Next"), track);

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
    public int getActionId() {
        return 2;
    }
}
