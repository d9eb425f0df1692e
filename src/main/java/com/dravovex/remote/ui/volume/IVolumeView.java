/*
 * Contract the volume presenter drives to show or hide the controls, mirror volume and mute, and
 * warn at the limit.
 */
package com.dravovex.remote.ui.volume;

import com.dravovex.remote.arch.IView;

public interface IVolumeView extends IView{

    boolean isVolumeShown();

    void showVolumeLimitWarning();

    void hideVolumeControls();

    void setVolume(int volume);

    int getVolume();

    void setMuted(boolean mute);

    void showVolumeControls();
}
