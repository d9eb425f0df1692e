/*
 * Shows the reset step of onboarding: an instruction text over a looping frame animation, a top
 * button that sends the user back to the start of onboarding through the activity, and a bottom
 * button that opens a FAQ page in the browser. The animation starts in setupViews and is stopped
 * in onDestroyView. The screen has no presenter logic, so an empty presenter is supplied.
 */
package com.dravovex.remote.onboarding.reset;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

public class OnboardingResetFragment extends OnboardingBaseFragment {

    @BindView(R.id.image_main)
    ImageView mImageView;

    @BindView(R.id.text_main)
    TextView mTextViewPowerUp;

    @BindView(R.id.button_top)
    Button mButtonRestart;

    @BindView(R.id.button_send_logs)
    Button mButtonBottom;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    private AnimationDrawable animationDrawable;

    public static OnboardingResetFragment newInstance(Bundle arguments) {
        OnboardingResetFragment fragment = new OnboardingResetFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void stopAnimation() {
        // The field is null when the view is destroyed before startAnimation ran, and then there
        // is nothing to stop.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private void startAnimation() {
        mImageView.setImageResource(R.drawable.anim_reset);
        // The cast requires anim_reset to be an animation-list drawable; any other drawable type
        // throws ClassCastException here. The drawable is kept in a field so that stopAnimation
        // does not need the image view.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_main;
    }

    @Override
    protected Presenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void setupViews() {
        updateTopBar(1);
        mImageView.setImageResource(R.drawable.image_onb_reset_white);
        mTextViewPowerUp.setText(R.string.hold_reset_button);
        mButtonRestart.setVisibility(View.VISIBLE);
        mButtonRestart.setText(R.string.restart);
        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonBottom.setText(R.string.faq_title);
        startAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopAnimation reads only the drawable field, so it still works after the base class has
        // torn the view down.
        stopAnimation();
    }

    @OnClick(R.id.button_send_logs)
    public void onFaqClick(){
        // The link is chosen from two regions and two models, four strings in all. Missing user
        // info counts as outside China, and the null check stops isChina from being called on
        // null.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url_cn));
            } else {
                openBrowser(getString(R.string.ls50w_faq_url_cn));
            }
        } else {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url));
            } else {
                openBrowser(getString(R.string.ls50w_faq_url));
            }
        }
    }

    @OnClick(R.id.button_top)
    public void onRestartClick(){
        getOnboardingActivity().forceOnboarding();
    }
}
