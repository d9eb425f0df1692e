/*
 * Turns a track metadata string into an AudioTrack. It deserializes the string as a DidlContainer
 * and converts that to a track. When the result is local and has an id, the track stored under
 * that id replaces it, taking on the remote URL from the metadata. The result is null when
 * deserialization or conversion yields null.
 */
package com.dravovex.remote.playback.player.upnp;

import com.dravovex.remote.application.Parser;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.DidlContainer;
import com.dravovex.remote.persistence.interactors.IAudioTrackManager;

public class MetadataParser {

    private Parser deserializer;
    private IAudioTrackManager audioTrackManager;

    public MetadataParser(Parser deserializer,
                          IAudioTrackManager audioTrackManager){
        this.deserializer = deserializer;
        this.audioTrackManager = audioTrackManager;
    }

    public AudioTrack parse(String trackMetadata){
        DidlContainer container = deserializer.deserialize(trackMetadata, DidlContainer.class);
        AudioTrack parsedTrack = null;

        if (container != null) {
            parsedTrack = container.toAudioTrack();

            // Prefer the stored track, keeping the value reported in the metadata
            if(parsedTrack != null &&
                    parsedTrack.isLocal() && parsedTrack.hasId()){
                // A local track with an id is looked up in the manager. Non-local tracks and
                // tracks without an id are returned exactly as parsed.
                long trackId = parsedTrack.getId();
                AudioTrack storedAudioTrack =
                        audioTrackManager.getAudioTrack(trackId, true);

                // If no track is stored under that id, the parsed track is returned unchanged.
                if(storedAudioTrack != null) {
                    // This sets the URL on the object the manager returned before handing it back.
                    storedAudioTrack.setRemoteUrl(parsedTrack.getRemoteUrl());
                    parsedTrack = storedAudioTrack;
                }
            }
        }

        return parsedTrack;
    }
}
