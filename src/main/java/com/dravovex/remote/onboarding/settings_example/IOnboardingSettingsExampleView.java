package com.dravovex.remote.onboarding.settings_example;

import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

/**
 * The view that shows/controls onboarding/settings example.
 * It implements the View part of MVP.
 */
public interface IOnboardingSettingsExampleView extends IBaseOnboardingView {


}
