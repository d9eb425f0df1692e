/*
 * Groups two nested enums for the loop and shuffle settings; the class itself has no fields or
 * methods.
 */
package com.dravovex.remote.playback.player.queue;

/**
 * Playback queue settings.
 */
public class PlaybackQueue {

    /**
     * Loop setting for the playback queue; ordinal() follows this declaration order.
     */
    public enum LoopMode {
        /**
         * Reordering these constants would change the ordinal values that code may rely on.
         */
        SINGLE,
        QUEUE,
        DISABLED
    }

    /**
     * Shuffle setting for the playback queue; ordinal() follows declaration order.
     */
    public enum ShuffleMode {
        /**
         * NORMAL has ordinal 0 and SHUFFLE has ordinal 1.
         */
        NORMAL,
        SHUFFLE
    }
}
