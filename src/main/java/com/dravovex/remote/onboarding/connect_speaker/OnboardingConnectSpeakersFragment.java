/*
 * Shows a fixed image, text and step label over the shared onboarding layout, and passes its
 * arguments unchanged to the next step. It has no logic of its own, so it uses an empty presenter.
 * Its views are assigned by the binding before setupViews uses them.
 */
package com.dravovex.remote.onboarding.connect_speaker;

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
 * Tells the user to connect the two speakers with the interconnect cable (first step of the LS50
 * setup); Next moves on to connecting the power.
 */
public class OnboardingConnectSpeakersFragment extends OnboardingBaseFragment {

    @BindView(R.id.image_main)
    ImageView mImageViewInstruction;

    @BindView(R.id.text_main)
    TextView mTextViewInstruction;

    @BindView(R.id.button_top)
    Button mButtonNext;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    /**
     * The bundle comes from the hello screen and is forwarded as received.
     */
    public static OnboardingConnectSpeakersFragment newInstance(Bundle args) {
        OnboardingConnectSpeakersFragment fragment = new OnboardingConnectSpeakersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        mImageViewInstruction.setImageResource(R.drawable.image_onb_step_1);
        mTextViewInstruction.setText(R.string.connect_speakers);
        // The button is shown explicitly rather than relying on the shared layout's default
        // visibility.
        mButtonNext.setVisibility(View.VISIBLE);
        // The step number is fixed at 1 here, and the total comes from the base class.
        mTextStepName.setText(getString(R.string.step_name, 1, getStepCount()));
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @OnClick(R.id.button_top)
    public void nextScreen() {
        // Passes the same bundle on, so later steps still see the model and speaker-exists
        // entries.
        getOnboardingActivity().openConnectToPowerScreen(getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_main;
    }
}
