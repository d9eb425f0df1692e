/*
 * Gson-mapped wrapper: the JSON field "item" is read into the nested Item type, and toAudioTrack
 * passes that item to the matching AudioTrack constructor.
 */
package com.dravovex.remote.domain;

import com.google.gson.annotations.SerializedName;

public class DidlContainer {
    @SerializedName("item")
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
