package com.hannesdorfmann.mosby3.mvp;

/**
 * Stand-in for the MVP library's presenter contract: a presenter is attached to a view while the
 * view exists and detached when it goes.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
