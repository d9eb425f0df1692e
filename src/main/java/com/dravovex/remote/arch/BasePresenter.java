/*
 * Base presenter that keeps the attached view and lifecycle and registers itself as an observer of
 * that lifecycle. The view helpers do nothing while no view is attached, and isStarted reports
 * false while no lifecycle is attached. destroy is left to subclasses.
 */
package com.dravovex.remote.arch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Consumer;

public abstract class BasePresenter<V extends IView> implements LifecycleObserver, Presenter<V> {

    private V view;
    protected Lifecycle lifecycle;

    @Override
    public final void attachLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Registering makes the presenter receive the owner's lifecycle events; detachLifecycle
        // must be given the same lifecycle to remove it.
        lifecycle.addObserver(this);
    }

    @Override
    public final void detachLifecycle(Lifecycle lifecycle) {
        this.lifecycle = null;
        lifecycle.removeObserver(this);
    }

    @Override
    public final void detachView() {
        this.view = null;
    }

    public final V getView() {
        return view;
    }

    protected boolean isStarted() {
        // False when no lifecycle is attached, and false in the INITIALIZED, CREATED and DESTROYED
        // states.
        return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public <T> void notifyView(BiConsumer<V, T> viewOperation, T t) {
        final V view1 = getView();
        // View operations are skipped without error while no view is attached, for example between
        // detachView and the next attachView.
        if (view1 == null) return;
        viewOperation.accept(view1, t);
    }

    public void executeOnView(Consumer<V> viewOperation) {
        final V view1 = getView();
        if (view1 == null) return;
        viewOperation.accept(view1);
    }

    @Override
    public void onFirstViewAttached() {
    }

    @Override
    public void attachView(V v) {
        this.view = v;
    }
}
