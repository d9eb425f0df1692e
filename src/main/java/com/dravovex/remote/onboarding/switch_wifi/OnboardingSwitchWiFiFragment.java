/*
 * Shows the onboarding step where the user watches the speaker's LED, with text, step number and a
 * looping frame animation chosen by isLsxModel. From here the user can go on to the network
 * auto-connect screen, go to troubleshooting when the LED does not flash, or send logs. The first
 * two pass the fragment's arguments bundle unchanged to the next screen. setupViews starts the
 * animation and onDestroyView stops it, both through the shared animation field.
 */
package com.dravovex.remote.onboarding.switch_wifi;

import android.graphics.drawable.AnimationDrawable;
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

public class OnboardingSwitchWiFiFragment extends OnboardingBaseFragment {

    @BindView(R.id.image_main)
    ImageView mImageViewWifi;

    @BindView(R.id.text_main)
    TextView mTextViewSwitchWifi;

    @BindView(R.id.button_middle)
    Button mButtonNext;

    @BindView(R.id.button_top)
    Button mButtonNotFlashing;

    @BindView(R.id.button_bottom)
    Button mButtonSendLogs;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    @BindView(R.id.text_master)
    TextView mTextMaster;

    /**
     * Holds the running animation between startAnimation and stopAnimation; it stays null until
     * setupViews has run.
     */
    private AnimationDrawable animation;

    public static OnboardingSwitchWiFiFragment newInstance(Bundle onboardInfoBundle){
        OnboardingSwitchWiFiFragment fragment = new OnboardingSwitchWiFiFragment();
        fragment.setArguments(onboardInfoBundle);
        return fragment;
    }

    private void stopAnimation() {
        // The null check covers a view destroyed before setupViews started any animation.
        if (animation != null) {
            animation.stop();
        }
    }

    @OnClick(R.id.button_middle)
    public void nextScreen(){
        getOnboardingActivity().openNetworkAutoConnectScreen(getArguments());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        stopAnimation();
    }

    private void startAnimation() {
        int animationResId = isLsxModel() ? R.drawable.anim_wifi_lsx : R.drawable.anim_wifi_ls50;
        mImageViewWifi.setImageResource(animationResId);

        // The cast requires both drawable resources to be animation lists; any other drawable type
        // would throw ClassCastException here.
        animation = (AnimationDrawable) mImageViewWifi.getDrawable();
        animation.start();
    }


    @Override protected void setupViews() {
        int textResId = isLsxModel() ? R.string.led_should_flash : R.string.switch_wifi;
        mTextViewSwitchWifi.setText(textResId);
        mTextMaster.setVisibility(isLsxModel() ? View.VISIBLE : View.GONE);

        mButtonNotFlashing.setVisibility(View.VISIBLE);
        mButtonNotFlashing.setText(R.string.not_flashing);

        mButtonNext.setVisibility(View.VISIBLE);

        mButtonSendLogs.setVisibility(View.VISIBLE);
        mButtonSendLogs.setText(R.string.sup_contact_support);

        // For an LSX model the step label gets 2 and the total from getStepCount as format
        // arguments; otherwise it gets 4 and the same total.
        int step = isLsxModel() ? 2 : 4;
        mTextStepName.setText(getString(R.string.step_name, step, getStepCount()));

        int imageResId = isLsxModel() ? R.drawable.step_2_amber : R.drawable.image_onb_step_4_white;
        mImageViewWifi.setImageResource(imageResId);

        startAnimation();
    }

    @Override public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_switching_wifi;
    }

    @OnClick(R.id.button_top)
    public void onNotFlashing(){
        getOnboardingActivity().openTroubleshootingScreen(getArguments());
    }

    @OnClick(R.id.button_bottom)
    public void sendLogs() {sendLogsAndFeedback();}


}
