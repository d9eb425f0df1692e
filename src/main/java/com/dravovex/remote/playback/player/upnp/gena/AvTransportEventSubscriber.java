/*
 * Listens for AV transport notifications on one service, turns each LastChange document into an
 * AvTransportEvent and posts it to an Android Handler as message 1; missed events post message 2
 * instead. Before parsing, the raw text is patched: DLNA seek tokens are removed, and unescaped
 * next-track metadata is escaped so the LastChange parser accepts it. Only instance 0 is read,
 * each variable found is copied into the event, and any metadata is also parsed into a track.
 * eventReceived, eventsMissed and dispose share the instance lock, so dispose cannot clear the
 * handler or the parser halfway through an event.
 */
package com.dravovex.remote.playback.player.upnp.gena;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.upnp.MetadataParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.Event;
import org.jupnp.support.lastchange.LastChangeParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvTransportEventSubscriber extends DefaultSubscriptionCallback {
    /**
     * Static count of instances ever created; it is never decremented, so ids keep growing across
     * subscriptions, and it only labels log lines.
     */
    private static int instanceCounter;
    private int instanceId;
    private final Logger logger = LoggerFactory.getLogger(AvTransportEventSubscriber.class);
    private LastChangeParser lastChangeParser;
    private Handler handler;
    private Pattern nextMetadataPattern;
    private MetadataParser metadataParser;

    public AvTransportEventSubscriber(Service service, IEventSubscriptionManager subscriptionManager, Handler handler, MetadataParser metadataParser) {
        // Requests a subscription lasting 3600 seconds from the renderer.
        super(service, 3600, subscriptionManager);
        // The non-greedy group stops at the first quote followed by "/>", and [\s\S] also matches
        // newlines, so a value spanning several lines is still captured.
        nextMetadataPattern = Pattern.compile("<NextAVTransportURIMetaData val=\"([\\s\\S]*?)\"\\/>");
        // Pre-increment, so the first subscriber gets id 1.
        instanceId  = ++instanceCounter;
        logger.trace("<constructor, instances = {}>", instanceId);
        // No schema sources: the schema files are in no jar, and parsing works without validation.
        lastChangeParser = new AVTransportLastChangeParser() {
            @Override
            protected Source[] getSchemaSources() {
                return null;
            }
        };
        this.handler = handler;
        this.metadataParser = metadataParser;
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        logger.debug("Dispose");
        // After this, a late event returns at the disposed check before it can touch any of these
        // fields.
        nextMetadataPattern = null;
        lastChangeParser = null;
        handler = null;
        metadataParser = null;
    }

    @Override
    protected synchronized void eventReceived(GENASubscription subscription) {
        // Read before the disposed check, so the trace line still logs the sequence and the
        // subscription id of late events.
        long order = subscription.getCurrentSequence().getValue();
        logger.trace("[{} instance] Incoming event received (order - {}) (sid - {})", instanceId, order, subscription.getSubscriptionId());

        Object serviceStateVariable = subscription.getCurrentValues().get("LastChange");
        // A notification without LastChange carries nothing to parse and is dropped without
        // sending any message.
        if (serviceStateVariable == null || disposed)
            return;

        String originLastChange = serviceStateVariable.toString();
        // Removes the DLNA seek tokens from comma lists; for example,
        // "Play,Stop,Seek,X_DLNA_SeekTime,X_DLNA_SeekByte" becomes "Play,Stop,Seek". The removal
        // applies to the whole text, not only to the actions variable.
        String lastChangeWithReplacingTimeSeek = originLastChange.replaceAll(",X_DLNA_SeekTime", "");
        lastChangeWithReplacingTimeSeek = lastChangeWithReplacingTimeSeek.replaceAll(",X_DLNA_SeekByte", "");

        String lastChange;
        Matcher matcher = nextMetadataPattern.matcher(lastChangeWithReplacingTimeSeek);
        // There are three cases: no next-metadata element, a non-blank value that gets escaped,
        // and a blank value left as it is.
        if (!matcher.find()) {
            logger.trace("There is no NextTrackURIMetadata here, so nothing to correct");
            lastChange = lastChangeWithReplacingTimeSeek;
        } else if (!matcher.group(1).trim().isEmpty()) {
            logger.trace("NextTrackURIMetadata before correction - ({})", matcher.group(1));
            // escapeXml10 turns characters such as <, > and " into entities; for example,
            // <DIDL-Lite> inside the attribute becomes &lt;DIDL-Lite&gt;, so the attribute stays
            // well-formed.
            String replacement = String.format("<NextAVTransportURIMetaData val=\"%s\"/>", StringEscapeUtils.escapeXml10(matcher.group(1)));
            // The escaped text may contain $ or \, which replaceAll would otherwise read as group
            // references.
            String replacementEscaped = Matcher.quoteReplacement(replacement);
            lastChange = lastChangeWithReplacingTimeSeek.replaceAll("<NextAVTransportURIMetaData val=\"([\\s\\S]*?)\"\\/>", replacementEscaped);
            logger.trace("NextTrackURIMetadata after correction - ({})", replacement);
        } else {
            lastChange = lastChangeWithReplacingTimeSeek;
        }

        logger.trace("[{} instance] Event content:\n{}", instanceId, lastChange);
        try {
            // Every lookup below uses transport instance 0, matching the "0" that the actions
            // send.
            final UnsignedIntegerFourBytes

                    InstanceID = new UnsignedIntegerFourBytes(0);
            // Any failure from here on jumps to the catch below, so no message is sent for that
            // event.
            Event event = lastChangeParser.parse(lastChange);

            AvTransportEvent avTransportEvent = new AvTransportEvent(order);

            AVTransportVariable.TransportState ts =
                    event.getEventedValue(InstanceID, AVTransportVariable.TransportState.class);

            if (ts != null) {
                avTransportEvent.setState(IRenderer.State.fromName(ts.getValue().toString()));
            }

            // STATUS
            AVTransportVariable.TransportStatus tps =
                    event.getEventedValue(InstanceID, AVTransportVariable.TransportStatus.class);
            if (tps != null) {
                avTransportEvent.setTransportStatus(IRenderer.TransportStatus.fromName(tps.getValue().toString()));
            }

            // TRANSPORT ACTION
            AVTransportVariable.CurrentTransportActions cta =
                    event.getEventedValue(InstanceID, AVTransportVariable.CurrentTransportActions.class);
            if (cta != null) {
                avTransportEvent.setTransportActions(cta.getValue());
            }

            // AvTransport URI
            AVTransportVariable.AVTransportURI transportURI =
                    event.getEventedValue(InstanceID, AVTransportVariable.AVTransportURI.class);
            if (transportURI != null) {
                // A URI that is present but null becomes "empty_value", so the receiver can tell a
                // cleared URI from one that was not reported.
                avTransportEvent.setCurrentTrackUri(transportURI.getValue() != null ? transportURI.getValue().toString() : "empty_value");
            }

            // AvTransport Metadata
            AVTransportVariable.AVTransportURIMetaData metaData =
                    event.getEventedValue(InstanceID, AVTransportVariable.AVTransportURIMetaData.class);
            if (metaData != null) {
                String metadataString = metaData.getValue();
                // Empty or null metadata is not parsed; only the marker is stored, and
                // currentTrack stays null.
                if (TextUtils.isEmpty(metadataString)) {
                    metadataString = "empty_value";
                } else {
                    AudioTrack track = metadataParser.parse(metadataString);
                    avTransportEvent.setCurrentTrack(track);
                }
                avTransportEvent.setCurrentTrackMetadata(metadataString);
            }

            // AvTransport Duration
            AVTransportVariable.CurrentMediaDuration currentDuration =
                    event.getEventedValue(InstanceID, AVTransportVariable.CurrentMediaDuration.class);
            if (currentDuration != null) {
                // Stored as the raw duration text, for example "0:03:25", without parsing.
                avTransportEvent.setCurrentTrackDuration(currentDuration.getValue());
            }

            // Next AvTransport URI
            AVTransportVariable.NextAVTransportURI nextURI =
                    event.getEventedValue(InstanceID, AVTransportVariable.NextAVTransportURI.class);
            if (nextURI != null) {
                avTransportEvent.setNextTrackUri(nextURI.getValue() != null ? nextURI.getValue().toString() : "empty_value");
            }

            // Next AvTransport Metadata
            AVTransportVariable.NextAVTransportURIMetaData nextMetaData =
                    event.getEventedValue(InstanceID, AVTransportVariable.NextAVTransportURIMetaData.class);
            if (nextMetaData != null) {
                String metadataString = nextMetaData.getValue();
                if (TextUtils.isEmpty(metadataString)) {
                    metadataString = "empty_value";
                } else {
                    AudioTrack nextTrack = metadataParser.parse(metadataString);
                    avTransportEvent.setNextTrack(nextTrack);
                }
                avTransportEvent.setNextTrackMetadata(TextUtils.isEmpty(metadataString) ? "empty_value" : metadataString);
            }

            // Sending previously constructed message to the eventHandler
            Message msg = handler.obtainMessage(1, avTransportEvent);
            handler.sendMessage(msg);
            logger.debug("[{}] Event was sent to recipient", instanceId);
        } catch (Exception ex) {
            // Only the exception message is logged, and the event is dropped.
            logger.warn("Exception while parsing LastChange xml: {}", ex.getMessage());
        }
    }

    @Override
    protected synchronized void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        // Nothing is sent once disposed.
        if (!disposed) {
            // Carries no payload, so numberOfMissedEvents is not passed on.
            handler.sendEmptyMessage(2);
        }
    }
}
