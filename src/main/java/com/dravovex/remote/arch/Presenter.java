/*
 * Contract the base views drive: attaching and detaching lifecycle and view, a first-attach hook,
 * and a final destroy.
 */
package com.dravovex.remote.arch;

import androidx.lifecycle.Lifecycle;

public interface Presenter<V extends IView> {
    void attachLifecycle(Lifecycle lifecycle);
    void attachView(V view);
    void detachLifecycle(Lifecycle lifecycle);
    void detachView();

    void destroy();

    void onFirstViewAttached();
}
