/*
 * Presenter for the options menu view; it adds nothing to the inherited loader-manager lookup.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.ui.views.IOptionsMenuView;

public class OptionsMenuPresenter extends MvpLoaderPresenter<IOptionsMenuView> {
}
