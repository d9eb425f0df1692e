/*
 * Start of onboarding: resets the shared launch flag, sets up the top bar, and turns each model
 * button into a fresh argument bundle. LSX goes to the power step and LS50 to the cable step;
 * later steps read the bundle built here.
 */
package com.dravovex.remote.onboarding.hello_screen;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

/**
 * First onboarding screen: the user picks the speaker model, which starts a new onboarding run.
 * The arguments built here are handed from step to step.
 */
public class OnboardingHelloFragment extends OnboardingBaseFragment {

    @Override
    protected void setupViews() {
        // A new run starts here, so the flag left by an earlier finished run is cleared.
        sLaunchedFromOnboarding = false;
        updateTopBar(0);
        // Skip is offered only when onboarding was passed before, as when adding another speaker.
        mTopButtonSkip.setVisibility(KefRemoteApplication.isInitialOnboardingPassed()
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_hello;
    }

    @OnClick(R.id.button_top)
    public void onLsxClick() {
        getOnboardingActivity().openConnectToPowerScreen(createArguments(SpeakerModel.LSX));
    }

    @OnClick(R.id.button_middle)
    public void onLs50Click() {
        getOnboardingActivity().openConnectSpeakersScreen(createArguments(SpeakerModel.LS_50));
    }

    /**
     * A new bundle is built on each click, so nothing from an earlier choice carries over.
     */
    private Bundle createArguments(SpeakerModel model) {
        Bundle args = new Bundle();
        // The model is stored as its string resource id rather than as the enum itself.
        args.putInt("Speaker_model_name_id", model.getNameResId());
        // Records, under this key, whether initial onboarding had already been passed when the run
        // started.
        args.putBoolean("com.dravovex.util.SPEAKER_EXISTS", KefRemoteApplication.isInitialOnboardingPassed());
        return args;
    }
}
