package com.dravovex.remote.advanced_settings;

import com.dravovex.remote.arch.IView;

/**
 * The view that shows/controls advanced settings.
 * It implements the View part of MVP.
 */
public interface IAdvancedSettingsView extends IView {


}
