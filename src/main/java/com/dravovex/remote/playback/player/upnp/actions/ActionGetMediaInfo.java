/*
 * Queries media info for transport instance 0 and answers with a ResponseGetMediaInfo. Unlike the
 * other query actions, it keeps a MetadataParser and hands it to each response it creates. Its id
 * 11 keys ACTION_GET_MEDIA_INFO.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.playback.player.upnp.MetadataParser;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetMediaInfo;

import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;

public class ActionGetMediaInfo extends AbstractUpnpAction {

    /**
     * Given to every response from createResponse and never replaced after construction.
     */
    private MetadataParser metadataParser;

    public ActionGetMediaInfo(Service service, MetadataParser metadataParser) {
        super(service.getAction("GetMediaInfo"));
        this.metadataParser = metadataParser;
        try {

            // The instance id is passed as the text "0" and converted by the argument's datatype;
            // a failed conversion is reported and the object is still built.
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
        return new ResponseGetMediaInfo(metadataParser);
    }

    @Override
    public int getActionId() {
        return 11;
    }
}
