/*
 * Shows the power-up step with its image and text, and a Next button that opens the switch Wi-Fi
 * screen.
 */
package com.dravovex.remote.onboarding.power_up;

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

public class OnboardingPowerUpFragment extends OnboardingBaseFragment {

    @BindView(R.id.image_main)
    ImageView mImageViewPower;

    @BindView(R.id.text_main)
    TextView mTextViewPowerUp;

    @BindView(R.id.button_top)
    Button mButtonNext;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    public static OnboardingPowerUpFragment newInstance(Bundle args) {
        OnboardingPowerUpFragment fragment = new OnboardingPowerUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        mImageViewPower.setImageResource(R.drawable.image_onb_step_3);
        mTextViewPowerUp.setText(R.string.power_up);
        mButtonNext.setVisibility(View.VISIBLE);
        // The label is fixed at step 3 of 8 for every model.
        mTextStepName.setText(getString(R.string.step_name, 3, 8));
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    /**
     * Clicks reach this through the binding's debounced listener on the top button.
     */
    @OnClick(R.id.button_top)
    public void nextScreen() {
        // The same bundle given to newInstance is forwarded, so data set by earlier steps reaches
        // the switch Wi-Fi screen.
        getOnboardingActivity().openSwitchWifiScreen(getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_main;
    }
}
