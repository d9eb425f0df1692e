/*
 * One onboarding step whose step label and next screen depend on the chosen model, read through
 * isLsxModel() from the shared arguments. It uses the same layout and empty presenter as the other
 * instruction steps. The bundle is forwarded unchanged whichever branch is taken.
 */
package com.dravovex.remote.onboarding.connect_to_power;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

/**
 * Tells the user to connect the speaker to mains power (LSX step 1, LS50 step 2); Next moves on to
 * powering up, or for the LSX straight to switching Wi-Fi on.
 */
public class OnboardingConnectToPowerFragment extends OnboardingBaseFragment {

    @BindView(R.id.image_main)
    ImageView mImageViewInstruction;

    @BindView(R.id.text_main)
    TextView mTextViewInstruction;

    @BindView(R.id.button_top)
    Button mButtonNext;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    /**
     * Receives the bundle from either the hello screen or the connect-speakers step.
     */
    public static OnboardingConnectToPowerFragment newInstance(Bundle args) {
        OnboardingConnectToPowerFragment fragment = new OnboardingConnectToPowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        mImageViewInstruction.setImageResource(R.drawable.image_onb_step_2);
        mTextViewInstruction.setText(R.string.connect_to_power);
        mButtonNext.setVisibility(View.VISIBLE);
        // LSX starts its run here, so it shows step 1; LS50 reaches this after connecting the
        // speakers, so it shows step 2.
        mTextStepName.setText(getString(R.string.step_name, isLsxModel() ? 1 : 2, getStepCount()));
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @OnClick(R.id.button_top)
    public void nextScreen() {
        // The LSX has no separate power-up step, so it goes straight to switching Wi-Fi on.
        if (isLsxModel()) {
            getOnboardingActivity().openSwitchWifiScreen(getArguments());
        } else {
            // Every model other than LSX goes through the power-up screen.
            getOnboardingActivity().openPowerUpScreen(getArguments());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_main;
    }
}
