package com.dravovex.remote.playback.player.queue;

/**
 * Shuffle setting for the playback queue; ordinal() follows declaration order.
 */
public enum PlaybackQueue$ShuffleMode {
    NORMAL,
    SHUFFLE
}
