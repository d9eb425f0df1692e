package com.dravovex.remote.standby_settings;

import com.dravovex.remote.arch.IView;

/**
 * View of the auto standby screen.
 */
public interface IStandByView extends IView {
    /**
     * Takes the auto standby bits of the mode byte: 0 (20 minutes), 16 (60 minutes) or 32 (never);
     * any other value checks no row.
     */
    void showAutoStandby(int autoStandby);
}
