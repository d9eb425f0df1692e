/*
 * Activity-level presenter bound to IOnboardingView, with an empty destroy.
 */
package com.dravovex.remote.onboarding.activity;

import com.dravovex.remote.arch.BasePresenter;

public class OnboardingPresenter extends BasePresenter<IOnboardingView> {
    @Override
    public void destroy() {
    }
}
