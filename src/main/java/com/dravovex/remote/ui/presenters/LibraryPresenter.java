/*
 * Presenter for the library view, built on the loader-manager lookup in MvpLoaderPresenter.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.ui.views.ILibraryView;

public class LibraryPresenter extends MvpLoaderPresenter<ILibraryView> {

    public LibraryPresenter() {
        new Object() {};
    }
}
