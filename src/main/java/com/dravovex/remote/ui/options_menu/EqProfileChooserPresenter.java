package com.dravovex.remote.ui.options_menu;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.arch.IView;

/**
 * Presenter with a plain view type; destroy has nothing to release.
 */
public class EqProfileChooserPresenter extends BasePresenter<IView> {
    @Override
    public void destroy() {

    }
}
