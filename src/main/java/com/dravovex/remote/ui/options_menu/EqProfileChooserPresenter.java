package com.dravovex.remote.ui.options_menu;

import com.dravovex.remote.arch.BasePresenter;

/**
 * Presenter with an Object view type; initialize has nothing to set up.
 */
public class EqProfileChooserPresenter extends BasePresenter<Object> {
    @Override
    public void initialize() {

    }
}
