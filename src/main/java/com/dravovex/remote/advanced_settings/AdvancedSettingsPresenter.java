/*
 * Presenter with no state or actions; destroy has nothing to release.
 */
package com.dravovex.remote.advanced_settings;

import com.dravovex.remote.arch.BasePresenter;

class AdvancedSettingsPresenter extends BasePresenter<IAdvancedSettingsView> implements IAdvancedSettingsPresenter {

    @Override
    public void destroy() {
    }
}
