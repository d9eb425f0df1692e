/*
 * Immutable value with four fields set once in the constructor; it does no checks, so sentinel
 * values pass through unchanged for callers to test.
 */
package com.dravovex.remote.persistence;

/**
 * The speaker state stored in Preferences for the last connected speaker: EQ profile id, volume,
 * mute flag and speaker mode. The sentinels -1 (profile, volume) and 16 (mode) mean "not stored".
 */
public class SpeakerSnapshot {
    /**
     * long, unlike the other ints; -1 stands for no stored profile.
     */
    private final long eqProfileId;
    private final int volume;
    private final boolean muted;
    /**
     * 16 stands for no stored mode.
     */
    private final int speakerMode;

    public SpeakerSnapshot(long eqProfileId, int volume, boolean muted, int speakerMode) {
        this.eqProfileId = eqProfileId;
        this.volume = volume;
        this.muted = muted;
        this.speakerMode = speakerMode;
    }

    public long getEqProfileId() {
        return eqProfileId;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getSpeakerMode() {
        return speakerMode;
    }
}
