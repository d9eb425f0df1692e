/*
 * An empty interface that declares no methods; it is only passed to SpeakerDrcConnection.connect.
 */
package com.dravovex.remote.drc.speaker;

public interface DrcSpotifyListener {
}
