package com.dravovex.remote.ui.options_menu;

/**
 * The host activity implements this; the chooser closes itself through setVisible(false).
 */
public interface IEqProfileChooserOwner {
    void setVisible(boolean parameter);}
