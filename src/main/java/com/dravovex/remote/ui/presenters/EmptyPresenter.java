/*
 * A presenter for onboarding views whose destroy does nothing; it has no other behaviour of its
 * own.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

public class EmptyPresenter extends BasePresenter<IBaseOnboardingView> {

    @Override
    public void destroy() {
    }
}
