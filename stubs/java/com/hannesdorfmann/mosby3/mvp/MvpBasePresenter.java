package com.hannesdorfmann.mosby3.mvp;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the MVP library's base presenter. It holds the attached view weakly, so a
 * presenter that outlives its screen does not keep the screen alive; getView is null while no
 * view is attached.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
