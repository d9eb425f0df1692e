package com.dravovex.remote.onboarding.activity;

import com.dravovex.remote.arch.IView;

/**
 * The view that shows/controls onboarding.
 * It implements the View part of MVP.
 */
public interface IOnboardingView extends IView {


}
