/*
 * Shows the troubleshooting step of onboarding. setupViews inflates one of two layouts chosen by
 * isLsxModel into the container and binds it to a BindWrapper. The BindWrapper's handlers send the
 * user to a screen that matches the LED state they tap. The bottom button instead opens a FAQ page
 * chosen by model and by whether the user info reports China. Every handler that opens another
 * onboarding screen passes the fragment's arguments bundle on unchanged, so the info given to
 * newInstance reaches the next screen.
 */
package com.dravovex.remote.onboarding.troubleshooting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.presenters.EmptyPresenter;
import com.dravovex.remote.ui.widgets.PreferenceItemWithLeftIcon;

public class OnboardingTroubleshootingFragment extends OnboardingBaseFragment {

    @BindView(R.id.button_bottom)
    Button mButtonBottom;

    @BindView(R.id.container)
    FrameLayout mLayoutContainer;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    public static OnboardingTroubleshootingFragment newInstance(Bundle onboardInfoBundle){
        OnboardingTroubleshootingFragment fragment = new OnboardingTroubleshootingFragment();
        fragment.setArguments(onboardInfoBundle);
        return fragment;
    }

    @Override protected void setupViews() {
        int layoutResId = isLsxModel() ? R.layout.layout_troubleshoot_lsx : R.layout.layout_troubleshoot_ls50;

        // The fragment's own bindings only cover the fragment layout, so this inflated layout's
        // views need the separate bind below.
        View mainView = getLayoutInflater().inflate(layoutResId, null);
        mLayoutContainer.addView(mainView);

        BindWrapper bindWrapper = new BindWrapper();
        // Binding must happen before setAnimations, which reads the fields that this call fills.
        ButterKnife.bind(bindWrapper, mainView);
        bindWrapper.setAnimations();

        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonBottom.setText(R.string.none_of_this);

        updateTopBar(1);

        // Same step numbering as the Wi-Fi screen: 2 for LSX models and 4 otherwise, with
        // getStepCount as the total.
        int step = isLsxModel() ? 2 : 4;
        mTextStepName.setVisibility(View.VISIBLE);
        mTextStepName.setText(getString(R.string.step_name, step, getStepCount()));

    }

    @Override public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @OnClick(R.id.button_bottom)
    public void onButtonNoneOfTheseClick(){
        UserInfoDump userInfoDump = UserInfoDump.INSTANCE;
        // Missing user info falls to the non-China branch. The four URLs cover every combination
        // of region and model; for example, an LSX model outside China opens lsx_faq_url.
        if (userInfoDump.getUserInfo() != null && userInfoDump.getUserInfo().isChina()) {
            if(isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url_cn));
            } else {
                openBrowser(getString(R.string.ls50w_faq_url_cn));
            }
        } else {
            if(isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url));
            } else {
                openBrowser(getString(R.string.ls50w_faq_url));
            }
        }
    }


    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Non-static so that its handlers can reach the fragment's getOnboardingActivity and
     * getArguments, while its fields hold views of the inflated layout rather than the fragment's
     * own.
     */
    class BindWrapper {

        @BindView(R.id.preference_red)
        PreferenceItemWithLeftIcon preferenceBlinkingRed;

        @BindView(R.id.preference_blinking_amber)
        PreferenceItemWithLeftIcon preferenceBlinkingAmber;

        public void setAnimations() {

            if (preferenceBlinkingRed != null) {
                preferenceBlinkingRed.setAnimation(R.drawable.anim_blinking_red_item);
            }
            if (preferenceBlinkingAmber != null) {
                preferenceBlinkingAmber.setAnimation(R.drawable.anim_blinking_amber_item);
            }
        }

        @Optional
        @OnClick(R.id.preference_red)
        void onBlinkingRedClicked() {
            getOnboardingActivity().openBlinkingRedScreen(getArguments());
        }

        @Optional
        @OnClick(R.id.preference_blinking_amber)
        void onBlinkingAmberClicked() {
            getOnboardingActivity().openBlinkingAmberScreen(getArguments());
        }

        @Optional
        @OnClick(R.id.button_solid_red)
        void onButtonSolidRedClick() {
            getOnboardingActivity().openPowerUpScreen(getArguments());
        }

        /**
         * Solid white, white and solid amber all lead to the reset screen.
         */
        @Optional
        @OnClick(R.id.button_solid_white)
        void onButtonSolidWhiteClick() {
            getOnboardingActivity().openResetScreen(getArguments());
        }

        @Optional
        @OnClick(R.id.preference_white)
        void onLedWhiteClicked() {
            getOnboardingActivity().openResetScreen(getArguments());
        }

        @Optional
        @OnClick(R.id.preference_solid_amber)
        void onSolidAmberClicked() {
            getOnboardingActivity().openResetScreen(getArguments());
        }

    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_onboarding_troubleshooting;
    }

}
