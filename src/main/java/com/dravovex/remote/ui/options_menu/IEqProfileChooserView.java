package com.dravovex.remote.ui.options_menu;

import com.dravovex.remote.arch.IView;

/**
 * The view that shows/controls the EQ profile chooser.
 * It implements the View part of MVP.
 */
public interface IEqProfileChooserView extends IView {

}
