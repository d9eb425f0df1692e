/*
 * Presenter contract for the advanced settings screen, adding no methods.
 */
package com.dravovex.remote.advanced_settings;

import com.dravovex.remote.arch.Presenter;

public interface IAdvancedSettingsPresenter extends Presenter<IAdvancedSettingsView> {
}
