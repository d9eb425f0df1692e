/*
 * Narrows application-wide activity callbacks to SplashActivity. Created, started, resumed and
 * stopped are forwarded to the four abstract hooks only when the activity is a SplashActivity or a
 * subclass of it; every other activity is ignored. Pause, save-state and destroy are ignored for
 * all activities. The overrides are final, so a subclass reacts only through the hooks and cannot
 * change this filtering.
 */
package com.dravovex.remote.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dravovex.remote.ui.SplashActivity;

/**
 * Helper class which allows to observe specific activities
 * to do some tasks on their start-up.
 */
public abstract class StartingActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof SplashActivity) {
            onSplashCreated((SplashActivity) activity);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity instanceof SplashActivity) {
            onSplashStarted((SplashActivity) activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof SplashActivity) {
            onSplashResumed((SplashActivity) activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity instanceof SplashActivity) {
            onSplashStopped((SplashActivity) activity);
        }
    }

    /**
     * These three callbacks have empty final bodies, so a subclass cannot observe saving,
     * destruction or pausing of any activity.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    protected abstract void onSplashCreated(SplashActivity activity);
    protected abstract void onSplashStarted(SplashActivity activity);
    protected abstract void onSplashResumed(SplashActivity activity);
    protected abstract void onSplashStopped(SplashActivity activity);
}
