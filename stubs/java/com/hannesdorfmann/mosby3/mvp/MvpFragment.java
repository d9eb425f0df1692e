package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the MVP library's fragment, on the AndroidX Fragment. The presenter is created
 * once, when the first view is created (after onCreate, so state restored there can reach it),
 * attached to every new view and detached when the view is destroyed.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected P presenter;

    /**
     * Builds the presenter of this screen; called once per fragment instance.
     */
    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        // A null from createPresenter is skipped here; the library's fragment delegate throws a
        // NullPointerException for it instead.
        if (presenter != null) {
            presenter.attachView(getMvpView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
