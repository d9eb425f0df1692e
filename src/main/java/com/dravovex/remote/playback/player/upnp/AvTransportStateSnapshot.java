/*
 * Keeps the latest known AVTransport state of a renderer: transport state, status and allowed
 * actions, plus the URI, metadata and parsed track of the current and next track, and the current
 * track's duration. The three-argument constructor seeds every field from three response objects.
 * After that, update merges in each event and overwrites only the fields the event carries.
 * Readers query the result through the getters and isActionSupported. Each update writes the whole
 * snapshot to the debug log through toString.
 */
package com.dravovex.remote.playback.player.upnp;

import android.text.TextUtils;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetMediaInfo;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetTransportActions;
import com.dravovex.remote.playback.player.upnp.responses.ResponseGetTransportInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jupnp.support.model.TransportAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvTransportStateSnapshot {

    private final Logger logger = LoggerFactory.getLogger(AvTransportStateSnapshot.class);

    private IRenderer.State transportState;
    private IRenderer.TransportStatus transportStatus;
    /**
     * The default constructor makes this an empty ArrayList, and every other write makes it a
     * fixed-size list from Arrays.asList. So toString can call toArray without a null check.
     */
    private List<TransportAction> transportActions;

    private String currentTrackUri;
    private String currentTrackMetadata;
    private AudioTrack currentTrack;
    private String currentTrackDuration;

    private String nextTrackUri;
    private String nextTrackMetadata;
    private AudioTrack nextTrack;

    /**
     * Every field except transportActions stays null, so each getter returns null until an update
     * supplies that field.
     */
    public AvTransportStateSnapshot(){
        transportActions = new ArrayList<>();
    }

    public AvTransportStateSnapshot(ResponseGetTransportActions transportActionsResponse,
                                    ResponseGetMediaInfo mediaInfo,
                                    ResponseGetTransportInfo transportInfoResponse) {
        transportState = transportInfoResponse.getTransportState();
        transportStatus = transportInfoResponse.getTransportStatus();
        // A null action array from the response becomes an empty list, so isActionSupported then
        // returns false for every action.
        transportActions = Arrays.asList(transportActionsResponse.getTransportActions() != null ?
                transportActionsResponse.getTransportActions() : new TransportAction[]{});
        currentTrackUri = mediaInfo.getCurrentUri();
        currentTrackMetadata = mediaInfo.getCurrentMetaData();
        currentTrack = mediaInfo.getCurrentTrack();
        currentTrackDuration = mediaInfo.getMediaDuration();
        nextTrackUri = mediaInfo.getNextUri();
        nextTrackMetadata = mediaInfo.getNextMetaData();
        nextTrack = mediaInfo.getNextTrack();
    }

    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    public String getCurrentTrackUri(){
        return currentTrackUri;
    }

    public AudioTrack getNextTrack() {
        return nextTrack;
    }

    public String getNextTrackUri(){
        return nextTrackUri;
    }

    public IRenderer.State getTransportState() {
        return transportState;
    }

    public IRenderer.TransportStatus getTransportStatus() {
        return transportStatus;
    }

    /**
     * The null check keeps this false even if the list were never set. Otherwise the result is
     * plain list membership.
     */
    public boolean isActionSupported(TransportAction action) {
        return transportActions != null && transportActions.contains(action);
    }

    /**
     * Each has* guard leaves the field alone when the event omits it. For example, an event with
     * only a new state changes transportState and keeps both tracks, their URIs and the action
     * list as they were.
     */
    public void update(AvTransportEvent event) {
        if(event.hasState()) {
            transportState = event.getState();
        }
        if(event.hasTransportStatus()) {
            transportStatus = event.getTransportStatus();
        }
        if(event.hasTransportActions()) {
            transportActions = Arrays.asList(event.getTransportActions());
        }
        if(event.hasCurrentTrackUri()) {
            currentTrackUri = event.getCurrentTrackUri();
        }
        if(event.hasCurrentTrackMetadata()) {
            String currentTrackMetadata = event.getCurrentTrackMetadata();
            // Null, "" and the literal "empty_value" all count as cleared metadata. That clears
            // the parsed track too, so currentTrack never outlives its metadata. The URI is
            // separate: an event with metadata "" and no URI nulls both track fields and keeps the
            // old currentTrackUri.
            if (TextUtils.isEmpty(currentTrackMetadata) ||
                    currentTrackMetadata.equals("empty_value")) {
                this.currentTrackMetadata = null;
                this.currentTrack = null;
            }else{
                this.currentTrackMetadata = currentTrackMetadata;
                this.currentTrack = event.getCurrentTrack();
            }
        }
        if(event.hasCurrentTrackDuration()) {
            currentTrackDuration = event.getCurrentTrackDuration();
        }

        if(event.hasNextTrackUri()){
            nextTrackUri = event.getNextTrackUri();
        }

        // Next-track metadata follows the same clearing rule as the current track: null, "" or
        // "empty_value" nulls both nextTrackMetadata and nextTrack.
        if(event.hasNextTrackMetadata()){
            String nextTrackMetadata = event.getNextTrackMetadata();
            if (TextUtils.isEmpty(nextTrackMetadata) ||
                    nextTrackMetadata.equals("empty_value")) {
                this.nextTrackMetadata = null;
                this.nextTrack = null;
            }else{
                this.nextTrackMetadata = nextTrackMetadata;
                this.nextTrack = event.getNextTrack();
            }
        }

        logger.debug("Speaker snapshot was updated:\n {}", toString());
    }

    @Override
    public String toString() {
        // The fields are printed one per line in a fixed order, with null fields shown as "null".
        // Only transportActions must be non-null here, and both constructors guarantee that.
        return new StringBuffer()
                .append("==========SPEAKER STATE SNAPSHOT===========\n")
                .append("| TransportState       - " + transportState + "\n")
                .append("| TransportStatus      - " + transportStatus + "\n")
                .append("| TransportActions     - " + Arrays.toString(transportActions.toArray()) + "\n")
                .append("| CurrentTrack         - " + currentTrack + "\n")
                .append("| CurrentTrackURI      - " + currentTrackUri + "\n")
                .append("| CurrentTrackMetadata - " + currentTrackMetadata + "\n")
                .append("| CurrentTrackDuration - " + currentTrackDuration + "\n")
                .append("| NextTrack            - " + nextTrack + "\n")
                .append("| NextTrackURI         - " + nextTrackUri + "\n")
                .append("| NextTrackMetadata    - " + nextTrackMetadata + "\n")
                .append("============= END SNAPSHOT ================\n")
        .toString();
    }
}
