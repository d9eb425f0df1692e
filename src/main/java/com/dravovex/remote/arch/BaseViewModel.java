/*
 * Holds one presenter across configuration changes and destroys it when the owning activity or
 * fragment is finally cleared.
 */
package com.dravovex.remote.arch;

import androidx.lifecycle.ViewModel;

public final class BaseViewModel<V extends IView, P extends Presenter<V>> extends ViewModel {

    private P presenter;

    P getPresenter() {
        return presenter;
    }

    void setPresenter(final P presenter) {
        // Only the first presenter is kept; later calls are ignored.
        if (this.presenter == null)
            this.presenter = presenter;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        presenter.destroy();
        // The reference is dropped after destroy so the destroyed presenter is never handed out
        // again.
        presenter = null;
    }
}
