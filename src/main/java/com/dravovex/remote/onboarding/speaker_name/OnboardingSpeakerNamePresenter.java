/*
 * Presenter for the name step; it keeps no state, so destroy has nothing to release.
 */
package com.dravovex.remote.onboarding.speaker_name;

import com.dravovex.remote.onboarding.base.OnboardingBasePresenter;

public class OnboardingSpeakerNamePresenter extends OnboardingBasePresenter<IOnboardingSpeakerNameView> {

    @Override
    public void destroy() {

    }
}
