/*
 * Presenter for the Wi-Fi instructions screen; it declares only a logger and an empty destroy, so
 * validateNetwork and the other calls the fragment makes on it come from OnboardingBasePresenter.
 */
package com.dravovex.remote.onboarding.settings_example;

import com.dravovex.remote.onboarding.base.OnboardingBasePresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingSettingsExamplePresenter extends OnboardingBasePresenter<IOnboardingSettingsExampleView> {

    private final Logger log = LoggerFactory.getLogger(OnboardingSettingsExamplePresenter.class);

    @Override
    public void destroy() {

    }
}
