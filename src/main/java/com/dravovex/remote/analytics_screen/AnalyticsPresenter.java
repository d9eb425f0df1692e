/*
 * Passes the two opt-in switches straight through to Preferences and keeps no copy, so each read
 * returns the value stored at that moment.
 */
package com.dravovex.remote.analytics_screen;

import android.content.Context;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;

/**
 * Reads and writes the crash report and detailed logging opt-ins; Preferences also switches the
 * matching Firebase collection.
 */
class AnalyticsPresenter extends BasePresenter<IAnalyticsView> implements IAnalyticsPresenter {

    /**
     * Used only by the detailed logging setter, the one Preferences call here that takes a
     * context.
     */
    private final Context appContext;

    AnalyticsPresenter(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public boolean isCrashReportsEnabled() {
        return Preferences.isCrashlyticsEnabled();
    }

    @Override
    public boolean isDetailedLoggingEnabled() {
        return Preferences.isDetailedLoggingEnabled();
    }

    @Override
    public void setCrashReportsEnabled(boolean enabled) {
        Preferences.setCrashlyticsEnabled(enabled);
    }

    @Override
    public void setDetailedLoggingEnabled(boolean enabled) {
        Preferences.setDetailedLoggingEnabled(appContext, enabled);
    }

    /**
     * Nothing to release: the presenter holds no subscriptions or listeners.
     */
    @Override
    public void destroy() {
    }
}
