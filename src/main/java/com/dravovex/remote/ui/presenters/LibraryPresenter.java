package com.dravovex.remote.ui.presenters;

public class LibraryPresenter extends MvpLoaderPresenter {

    /**
     * Takes no dependencies of its own.
     */
    public LibraryPresenter() {
        new Object() {};
    }
}
