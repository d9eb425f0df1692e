/*
 * Single callback, onSetEqFailed, invoked when setting an EQ value fails.
 */
package com.dravovex.remote.playback.player;

public interface SetEqSettingFailListener {
    void onSetEqFailed();
}
