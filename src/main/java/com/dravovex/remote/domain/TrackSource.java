/*
 * Lists the kinds of track source, with UNSPECIFIED as the value for none.
 */
package com.dravovex.remote.domain;

public enum TrackSource {
    UNSPECIFIED,
    ANDROID,
    ITUNES,
    REMOTE_LIBRARY,
    SPOTIFY,
    TIDAL
}
