/*
 * Callbacks that the presenter uses to push the speaker's volume settings onto the screen.
 */
package com.dravovex.remote.volume_settings;

import com.dravovex.remote.arch.IView;

/**
 * View of the volume settings screen.
 */
public interface IVolumeSettingsView extends IView {
    /**
     * When isEnabled is false, the limit still sets the slider's position, but the slider is
     * disabled and the text shows the off summary.
     */
    void showVolumeLimit(int limit, boolean isEnabled);

    /**
     * Balance as the speaker reports it: BALANCE_CENTRE is the middle, lower values lean left.
     */
    void showBalance(int balance);

    /**
     * The volume step of the phone's volume keys, 1 or more.
     */
    void showVolumeStep(int step);
}
