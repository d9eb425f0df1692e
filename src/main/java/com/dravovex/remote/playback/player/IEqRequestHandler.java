/*
 * Declares one int-level setter for each EQ setting, such as room, desk and wall distance and the
 * subwoofer values, plus a failure callback that takes a code and a flag.
 */
package com.dravovex.remote.playback.player;

public interface IEqRequestHandler {
    void setSubwooferCutoff(int level);

    void setRoom(int level);

    void setSubwooferBalance(int level);

    void setModeSettings(int level);

    void setDistanceFromDesk(int level);

    void setDistanceFromWall(int level);

    void onRequestFailed(int code, boolean failed);

    void setSubwooferVolume(int level);
}
