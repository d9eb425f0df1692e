package com.dravovex.remote.domain;

import a4.c_2;

/**
 * Holds one Item; toAudioTrack hands it to the AudioTrack constructor.
 */
public class DidlContainer {
    @c_2("item")
    Item item;

    public AudioTrack toAudioTrack() {
        return new AudioTrack(item);
    }

    @Override
    public String toString() {
        throw null;
    }

    public static class Item {
    }
}
