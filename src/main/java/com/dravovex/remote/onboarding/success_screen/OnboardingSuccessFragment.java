/*
 * Shows the final onboarding screen. setupViews fills the bound views with the success text and a
 * start button. A click on that button ends onboarding through the hosting onboarding activity.
 */
package com.dravovex.remote.onboarding.success_screen;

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

public class OnboardingSuccessFragment extends OnboardingBaseFragment {

    @BindView(R.id.image_main)
    ImageView mImageViewSuccess;

    @BindView(R.id.text_main)
    TextView mTextViewSuccess;

    @BindView(R.id.text_secondary)
    TextView mTextViewSetUp;

    @BindView(R.id.button_middle)
    Button mButtonStart;


    /**
     * Keeps the bundle as the fragment's arguments so it survives the framework re-creating the
     * fragment, which a constructor parameter would not.
     */
    public static OnboardingSuccessFragment newInstance(Bundle onboardInfoBundle){
        OnboardingSuccessFragment fragment = new OnboardingSuccessFragment();
        fragment.setArguments(onboardInfoBundle);
        return fragment;
    }

    @OnClick(R.id.button_middle)
    public void finishOnBoarding(){
        // The static flag is set before finishOnboarding is called, so it already reads true for
        // anything that runs while onboarding closes.
        sLaunchedFromOnboarding = true;
        getOnboardingActivity().finishOnboarding();
    }

    @Override protected void setupViews() {

        mTextViewSuccess.setVisibility(View.VISIBLE);
        mTextViewSuccess.setText(R.string.success);
        mTextViewSetUp.setText(R.string.speaker_is_set_up);

        mButtonStart.setVisibility(View.VISIBLE);
        mButtonStart.setText(R.string.lets_start);

        updateTopBar(0);
        hideSkipButton();

    }

    @Override public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_onboarding_success;
    }

}
