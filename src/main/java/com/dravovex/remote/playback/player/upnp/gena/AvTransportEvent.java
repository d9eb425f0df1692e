/*
 * Holds one parsed AV transport change, in which only the variables the renderer reported are set
 * and the rest stay null; the has methods test exactly that. The subscriber fills the object
 * through the setters and then passes it on. A URI or metadata that was reported but empty arrives
 * as the text "empty_value", so null means "not reported" and "empty_value" means "cleared". The
 * sequence number feeds only shouldBeIgnored.
 */
package com.dravovex.remote.playback.player.upnp.gena;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;

import java.util.Arrays;

import org.jupnp.support.model.TransportAction;

public class AvTransportEvent {
    /**
     * GENA sequence number of the notification; it is fixed at construction and has no setter.
     */
    private long sequence;
    private IRenderer.State state;
    /**
     * hasTransportActions checks only for null, so an empty array still counts as reported.
     */
    private TransportAction transportActions[];
    private IRenderer.TransportStatus transportStatus;

    private String currentTrackUri;
    /**
     * Holds the raw metadata text or "empty_value"; the track parsed from it is kept separately in
     * currentTrack.
     */
    private String currentTrackMetadata;
    private String currentTrackDuration;
    /**
     * Set only when the metadata was non-empty, so it can be null while hasCurrentTrackMetadata
     * returns true.
     */
    private AudioTrack currentTrack;

    private String nextTrackUri;
    private String nextTrackMetadata;
    /**
     * Follows the same rule as currentTrack: it stays null whenever the next-track metadata was
     * absent or empty.
     */
    private AudioTrack nextTrack;

    public AvTransportEvent(long sequence) {
        this.sequence = sequence;
    }

    public void setTransportActions(TransportAction[] transportValue) {
        this.transportActions = transportValue;
    }

    public void setState(IRenderer.State state) {
        this.state = state;
    }

    public void setTransportStatus(IRenderer.TransportStatus transportStatus) {
        this.transportStatus = transportStatus;
    }

    public boolean hasTransportActions() {
        return transportActions != null;
    }

    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    public String getCurrentTrackDuration() {
        return currentTrackDuration;
    }

    public String getCurrentTrackMetadata() {
        return currentTrackMetadata;
    }

    public String getCurrentTrackUri() {
        return currentTrackUri;
    }

    public AudioTrack getNextTrack() {
        return nextTrack;
    }

    public String getNextTrackMetadata() {
        return nextTrackMetadata;
    }

    public String getNextTrackUri() {
        return nextTrackUri;
    }

    public TransportAction[] getTransportActions() {
        return transportActions;
    }

    public IRenderer.State getState() {
        return state;
    }

    public IRenderer.TransportStatus getTransportStatus() {
        return transportStatus;
    }

    public boolean hasCurrentTrackMetadata() {
        return currentTrackMetadata != null;
    }

    public boolean hasCurrentTrackDuration() {
        return currentTrackDuration != null;
    }

    public boolean hasCurrentTrackUri() {
        return currentTrackUri != null;
    }

    /**
     * For example, an event built with new AvTransportEvent(0) answers true here and so is
     * ignored; sequence 1 and every later number answer false.
     */
    public boolean isSequenceZero() {
        return sequence == 0;
    }

    public boolean hasNextTrackMetadata() {
        return nextTrackMetadata != null;
    }

    public boolean hasNextTrackUri() {
        return nextTrackUri != null;
    }

    public boolean hasState() {
        return state != null;
    }

    public boolean hasTransportStatus() {
        return transportStatus != null;
    }

    /**
     * The first event of a subscription only reports the initial state, which the renderer
     * learns through its own diagnostic queries.
     */
    public boolean shouldBeIgnored() {
        return isSequenceZero();
    }

    /**
     * True when the event reports the current track URI or metadata.
     */
    public boolean hasTrackChanged() {
        // The marker "empty_value" also counts, so a cleared URI reads as a change; a state or
        // duration change on its own does not.
        return hasCurrentTrackUri() || hasCurrentTrackMetadata();
    }

    public void setCurrentTrack(AudioTrack currentTrack) {
        this.currentTrack = currentTrack;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for missing actions rather than throwing, and the quotes
        // around string fields make an empty value visible.
        return "================== EVENT PARSED AS =================\n" +
                "| TransportState       =" + state + '\n' +
                "| TransportStatus      =" + transportStatus + '\n' +
                "| TransportActions     =" + Arrays.toString(transportActions) + '\n' +
                "| CurrentTrackURI      ='" + currentTrackUri + '\'' + '\n' +
                "| CurrentTrackMetadata ='" + currentTrackMetadata + '\'' + '\n' +
                "| CurrentTrackDuration ='" + currentTrackDuration + '\'' + '\n' +
                "| CurrentTrack         = " + currentTrack + '\n' +
                "| NextTrackURI         ='" + nextTrackUri + '\'' + '\n' +
                "| NextTrackMetadata    ='" + nextTrackMetadata + '\'' + '\n' +
                "| NextTrack            = " + nextTrack + '\n' +
                "===================================================";
    }

    public void setCurrentTrackDuration(String currentTrackDuration) {
        this.currentTrackDuration = currentTrackDuration;
    }

    public void setCurrentTrackMetadata(String currentTrackMetadata) {
        this.currentTrackMetadata = currentTrackMetadata;
    }

    public void setCurrentTrackUri(String currentTrackUri) {
        this.currentTrackUri = currentTrackUri;
    }

    public void setNextTrack(AudioTrack nextTrack) {
        this.nextTrack = nextTrack;
    }

    public void setNextTrackMetadata(String nextTrackMetadata) {
        this.nextTrackMetadata = nextTrackMetadata;
    }

    public void setNextTrackUri(String nextTrackUri) {
        this.nextTrackUri = nextTrackUri;
    }
}
