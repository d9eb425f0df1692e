/*
 * Declares no members; it only binds the view type to MvpLoaderView for MvpLoaderPresenter.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.ui.views.MvpLoaderView;

public abstract class BaseOptionsMenuPresenter<V extends MvpLoaderView>
        extends MvpLoaderPresenter<V> {
}
