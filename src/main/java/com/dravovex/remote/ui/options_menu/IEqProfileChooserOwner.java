package com.dravovex.remote.ui.options_menu;

/**
 * The host activity implements this; the chooser closes itself through hideEqSettingsChooser(false).
 */
public interface IEqProfileChooserOwner {
    void hideEqSettingsChooser(boolean parameter);}
