package com.dravovex.remote.playback.player;

/**
 * Levels and ids are passed through as they are; no range is enforced at this level.
 */
public interface IEqRequestHandler {
    void setBass(int level);

    void setTreble(int level);

    void setBalance(int level);

    void setSubwoofer(int level);

    void setMidrange(int level);

    void setPreset(int id);

    void setBandEnabled(int audioExpertId, boolean checked);

    void setProfile(int audioExpertId);
}
