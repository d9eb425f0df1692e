package com.dravovex.remote.ui.presenters;

/**
 * Adds nothing to MvpLoaderPresenter.
 */
public class OptionsMenuPresenter extends MvpLoaderPresenter {
}
