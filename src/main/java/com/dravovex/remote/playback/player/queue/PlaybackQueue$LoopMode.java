package com.dravovex.remote.playback.player.queue;

/**
 * Loop setting for the playback queue; ordinal() follows this declaration order.
 */
public enum PlaybackQueue$LoopMode {
    SINGLE,
    QUEUE,
    DISABLED
}
