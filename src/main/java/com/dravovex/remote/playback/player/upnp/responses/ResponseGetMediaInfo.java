/*
 * Holds a renderer's media info: the duration, plus a URI, raw metadata and a parsed AudioTrack
 * for both the current item and the next one. parseResult fills these fields from the action
 * outputs and uses the injected MetadataParser only for non-empty metadata. applyEvent later
 * overwrites just the fields that an AvTransportEvent reports. Together they let one object act as
 * running state between a query and later events.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import android.text.TextUtils;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.upnp.MetadataParser;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;

import org.jupnp.model.action.ActionInvocation;

public class ResponseGetMediaInfo extends BaseUpnpResponse {

    /**
     * Used only by parseResult. Events supply tracks that are already parsed.
     */
    private MetadataParser m_MetadataParser;

    public ResponseGetMediaInfo(MetadataParser m_MetadataParser) {
        this.m_MetadataParser = m_MetadataParser;
    }

    private String mediaDuration;
    private String currentUri;
    private String currentMetaData;
    private AudioTrack currentTrack;

    private String nextUri;
    private String nextMetaData;
    private AudioTrack nextTrack;

    @Override
    public void parseResult(ActionInvocation action) {
        // Outputs are read in order inside one try. An exception at any step stops reading, so
        // later fields keep their old values. For example, a failure on NextURI leaves nextUri,
        // nextMetaData and nextTrack unchanged.
        try {
            mediaDuration = (String) action.getOutput("MediaDuration").getValue();
            currentUri = (String) action.getOutput("CurrentURI").getValue();

            currentMetaData = (String) action.getOutput("CurrentURIMetaData").getValue();
            // Null or empty metadata leaves currentTrack as it was, which is null on a new object,
            // rather than clearing it.
            if (!TextUtils.isEmpty(currentMetaData)) {
                currentTrack = m_MetadataParser.parse(currentMetaData);
            }
            nextUri = (String) action.getOutput("NextURI").getValue();

            nextMetaData = (String) action.getOutput("NextURIMetaData").getValue();
            if (!TextUtils.isEmpty(nextMetaData)) {
                nextTrack = m_MetadataParser.parse(nextMetaData);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    public String getCurrentMetaData() {
        return currentMetaData;
    }

    public String getCurrentUri() {
        return currentUri;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public AudioTrack getNextTrack() {
        return nextTrack;
    }

    public String getNextMetaData() {
        return nextMetaData;
    }

    public String getNextUri() {
        return nextUri;
    }

    /**
     * mediaDuration is never changed by events. Each URI and metadata pair is updated
     * independently.
     */
    public void applyEvent(AvTransportEvent event) {
        if (event.hasCurrentTrackUri()) {
            currentUri = event.getCurrentTrackUri();
        }

        // The raw metadata and the parsed track are replaced together, so the track stays in step
        // with the metadata string.
        if (event.hasCurrentTrackMetadata()) {
            currentMetaData = event.getCurrentTrackMetadata();
            currentTrack = event.getCurrentTrack();
        }

        if (event.hasNextTrackUri()) {
            nextUri = event.getNextTrackUri();
        }

        if (event.hasNextTrackMetadata()) {
            nextMetaData = event.getNextTrackMetadata();
            nextTrack = event.getNextTrack();
        }
    }

    @Override
    public String toString() {
        return "ResponseGetMediaInfo [\n" +
                "     MediaDuration -'" + mediaDuration + "'\n" +
                "     CurrentTrackUri - '" + currentUri + "'\n" +
                "     CurrentTrackMetadata - '" + currentMetaData + "'\n" + "     CurrentTrack - '" + currentTrack + "'\n" +
                "     NextTrackUri - '" + nextUri + "'\n" +
                "     NextTrackMetadata - '" + nextMetaData + "'\n" + "     NextTrack - '" + nextTrack + "'\n" +
                "]";
    }
}
