/*
 * Holds a renderer's position report: track number, URI, metadata, relative and absolute times and
 * counters, and the track duration converted to milliseconds. parseResult reads the outputs in
 * order inside one try, so a failure leaves every later field at its previous value. hasTrack
 * reports whether both the URI and the metadata are non-empty.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import android.text.TextUtils;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.types.UnsignedIntegerFourBytes;

public class ResponseGetPositionInfo extends BaseUpnpResponse {

    private int trackNum;
    private long trackDuration;
    private String trackMetadata;
    private String trackUri;
    private String relTime;
    private String absTime;
    private int relCount;
    private int absCount;

    @Override
    public void parseResult(ActionInvocation action) {
        try {
            // Track arrives as an UnsignedIntegerFourBytes, and its Long value is narrowed to int.
            trackNum = ((UnsignedIntegerFourBytes) action.getOutput("Track").getValue()).getValue().intValue();
            trackMetadata = (String) action.getOutput("TrackMetaData").getValue();
            trackUri = (String) action.getOutput("TrackURI").getValue();
            relTime = (String) action.getOutput("RelTime").getValue();
            absTime = (String) action.getOutput("AbsTime").getValue();
            // RelCount and AbsCount are cast to Integer and unboxed, so a null value throws and
            // stops the parse at this point.
            relCount = (Integer) action.getOutput("RelCount").getValue();
            absCount = (Integer) action.getOutput("AbsCount").getValue();

            // The duration is parsed last, so a malformed duration fails only trackDuration and
            // leaves the other fields set.
            String durationStr = (String) action.getOutput("TrackDuration").getValue();
            // Expects H:MM:SS. For example, "0:03:25" gives 0 + 180000 + 25000 = 205000 ms.
            // Fractional seconds are discarded, and fewer than three parts
            // throws.
            String[] durationParts = durationStr.split(":");
            trackDuration = Integer.parseInt(durationParts[0]) * 3600000
                    + Integer.parseInt(durationParts[1]) * 60000
                    + Integer.parseInt(durationParts[2].split("\\.")[0]) * 1000;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getRelCount() {
        return relCount;
    }

    /**
     * Boxes the primitive, so the result is never null. It is 0 if the duration was never parsed.
     */
    public Long getTrackDuration() {
        return trackDuration;
    }

    public String getTrackMetadata() {
        return trackMetadata;
    }

    public String getTrackUri() {
        return trackUri;
    }

    /**
     * Requires both strings to be non-null and non-empty. A URI without metadata counts as no
     * track.
     */
    public boolean hasTrack() {
        return !TextUtils.isEmpty(trackMetadata) && !TextUtils.isEmpty(trackUri);
    }

    @Override
    public String toString() {
        return "ResponseGetPositionInfo{" +
                "mTrackNum=" + trackNum +
                ", mTrackDuration=" + trackDuration +
                ", mTrackMetadata='" + trackMetadata + '\'' +
                ", mTrackURI='" + trackUri + '\'' +
                ", mRelTime='" + relTime + '\'' +
                ", mAbsTime='" + absTime + '\'' +
                ", mRelCount=" + relCount +
                ", mAbsCount=" + absCount +
                '}';
    }
}
