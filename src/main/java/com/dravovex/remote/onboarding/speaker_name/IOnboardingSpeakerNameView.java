package com.dravovex.remote.onboarding.speaker_name;

import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

/**
 * The view that shows/controls onboarding/speaker name.
 * It implements the View part of MVP.
 */
public interface IOnboardingSpeakerNameView extends IBaseOnboardingView {


}
