/*
 * Shows the blinking-amber onboarding screen with no presenter logic: setupViews shows the back
 * button and hides skip, and a tap on the top button hands control back to the onboarding activity
 * through forceOnboarding.
 */
package com.dravovex.remote.onboarding.blinking_amber;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

public class OnboardingBlinkingAmberFragment extends OnboardingBaseFragment {

    public OnboardingBlinkingAmberFragment() {
    }

    /**
     * The bundle is passed through unchanged, so whatever the caller put in it reaches
     * getArguments.
     */
    public static OnboardingBlinkingAmberFragment newInstance(Bundle args) {
        OnboardingBlinkingAmberFragment fragment = new OnboardingBlinkingAmberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void setupViews() {
        mTopButtonBack.setVisibility(View.VISIBLE);
        mTopButtonSkip.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blinking_amber;
    }

    /**
     * Reached through the view binding's debounced listener, so taps arriving together call this
     * once.
     */
    @OnClick(R.id.button_top)
    void onRestartButtonClicked() {
        getOnboardingActivity().forceOnboarding();
    }
}
