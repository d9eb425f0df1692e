/*
 * Presenter base that answers the EQ chooser callbacks with empty defaults, so subclasses override
 * only the callbacks they handle.
 */
package com.dravovex.remote.arch;

import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.ui.options_menu.IEqProfileChooserDelegate;

public abstract class EqProfileChooserDelegatePresenter<V extends IView> extends BasePresenter<V> implements IEqProfileChooserDelegate {

    @Override public void onProfileSelected(EqSettingsProfile profile) {}
    @Override public void onCreateNewProfile() {}
}
