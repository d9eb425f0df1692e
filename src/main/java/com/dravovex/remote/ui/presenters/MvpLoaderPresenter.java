/*
 * Base presenter that gives subclasses the LoaderManager owned by the attached view, reached
 * through a reference object that the view exposes.
 */
package com.dravovex.remote.ui.presenters;

import android.os.Handler;
import android.os.Looper;

import androidx.loader.app.LoaderManager;

import com.dravovex.remote.ui.views.MvpLoaderView;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public abstract class MvpLoaderPresenter<V extends MvpLoaderView> extends MvpBasePresenter<V> {

    public MvpLoaderPresenter() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when no view is attached or when the view's reference yields null, so callers
     * must check the result before starting loaders.
     */
    public LoaderManager getLoaderManager() {
        V view = getView();
        if (view != null) {
            Object lmRef = view.getLoaderManagerRef().get();
            return (LoaderManager) lmRef;
        }
        return null;
    }
}
