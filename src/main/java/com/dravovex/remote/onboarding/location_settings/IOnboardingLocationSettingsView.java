package com.dravovex.remote.onboarding.location_settings;

import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

/**
 * The view that shows/controls onboarding/location settings.
 * It implements the View part of MVP.
 */
public interface IOnboardingLocationSettingsView extends IBaseOnboardingView {


}
