/*
 * Carries volume and mute values from a renderer, where either value may be absent.
 */
package com.dravovex.remote.playback.player.upnp.gena;

public class RendererControlEvent {
    /**
     * -1 means no volume was reported; hasVolume tests for a value above -1, so 0 counts as a real
     * volume.
     */
    private int volume = -1;
    private boolean mute;
    /**
     * Tells "mute reported as false" apart from "mute not reported", which the mute field alone
     * cannot do.
     */
    private boolean muteSet;

    public boolean isMuted() {
        return mute;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMuteSet() {
        return muteSet;
    }

    public boolean hasVolume() {
        return volume > -1;
    }

    public void setMute(boolean value) {
        muteSet = true;
        mute = value;
    }

    public void setVolume(int value) {
        volume = value;
    }
}
