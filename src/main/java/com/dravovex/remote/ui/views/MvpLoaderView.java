/*
 * Lets a presenter reach the view's LoaderManager through a weak reference, so holding it does not
 * keep the manager alive.
 */
package com.dravovex.remote.ui.views;

import androidx.loader.app.LoaderManager;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.lang.ref.WeakReference;

/**
 * A view whose presenter runs loaders on the view's LoaderManager.
 */
public interface MvpLoaderView extends MvpView {

    WeakReference<LoaderManager> getLoaderManagerRef();
}
