package com.dravovex.remote.ui.presenters;

import android.os.Handler;
import android.os.Looper;

import androidx.loader.app.LoaderManager;

import com.dravovex.remote.ui.views.MvpLoaderView;

import o4.a_2;

/**
 * Base presenter for views that expose a LoaderManager through a reference.
 */
public abstract class MvpLoaderPresenter<V extends MvpLoaderView> extends a_2<V> {

    public MvpLoaderPresenter() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when no view is attached or the reference has been cleared, so callers must
     * check the result.
     */
    public LoaderManager getLoaderManager() {
        V view = k();
        if (view != null) {
            Object lmRef = view.getLoaderManagerRef().get();
            return (LoaderManager) lmRef;
        }
        return null;
    }
}
