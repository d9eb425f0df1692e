/*
 * The getters supply the stored opt-in values for the initial switch states; the setters store a
 * change at once.
 */
package com.dravovex.remote.analytics_screen;

import com.dravovex.remote.arch.Presenter;

/**
 * Presenter contract for the analytics screen: two opt-ins kept in the preferences.
 */
public interface IAnalyticsPresenter extends Presenter<IAnalyticsView> {
    boolean isCrashReportsEnabled();

    boolean isDetailedLoggingEnabled();

    void setCrashReportsEnabled(boolean enabled);

    void setDetailedLoggingEnabled(boolean enabled);
}
