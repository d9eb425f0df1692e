/*
 * Presenter for the location permission step; its destroy override has an empty body.
 */
package com.dravovex.remote.onboarding.location_settings;

import com.dravovex.remote.onboarding.base.OnboardingBasePresenter;

public class OnboardingLocationSettingsPresenter extends OnboardingBasePresenter<IOnboardingLocationSettingsView> {

    @Override
    public void destroy() {
    }
}
