/*
 * Shows the step that asks the user to grant location access, with a top button that opens the
 * app's location settings through the onboarding activity. Each time the fragment resumes it
 * checks fine location permission and, if granted, moves on to the network auto-connect screen.
 */
package com.dravovex.remote.onboarding.location_settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.core.content.ContextCompat;

/**
 * Onboarding step shown while fine location permission is missing; it advances on its own once
 * the permission is found granted on resume.
 */
public class OnboardingLocationSettingsFragment extends OnboardingBaseFragment<IOnboardingLocationSettingsView, OnboardingLocationSettingsPresenter> implements IOnboardingLocationSettingsView {

    @BindView(R.id.button_top)
    Button mButtonOpenLocationSettings;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    private final Logger log = LoggerFactory.getLogger(OnboardingLocationSettingsFragment.class);

    /**
     * Stores the bundle as the fragment's arguments; this step forwards it unchanged to the
     * auto-connect screen.
     */
    public static OnboardingLocationSettingsFragment newInstance(Bundle args) {
        OnboardingLocationSettingsFragment fragment = new OnboardingLocationSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does not check the permission itself; it relies on onResume having found it granted before
     * the call.
     */
    private void navigateIfLocationGranted() {
        getOnboardingActivity().openNetworkAutoConnectScreen(getArguments());
    }

    @Override
    protected void setupViews() {
        mButtonOpenLocationSettings.setVisibility(View.VISIBLE);
        mButtonOpenLocationSettings.setText(R.string.open_location_settings);
        ((Button) mTopButtonSkip).setText(R.string.text_cancel);
        // LSX models number this step 3 and other models 5, out of the total returned by
        // getStepCount.
        int stepIndex = isLsxModel() ? 3 : 5;
        mTextStepName.setText(getString(R.string.step_name, stepIndex, getStepCount()));

        updateTopBar(6);
    }

    @Override
    protected OnboardingLocationSettingsPresenter createPresenter() {
        return new OnboardingLocationSettingsPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume");

        // Fine location is checked, the permission the auto-connect step asks for before scanning.
        boolean locationPermissionGranted =
                ContextCompat
                .checkSelfPermission(KefRemoteApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        log.debug("locationPermissionGranted = " + locationPermissionGranted);
        // The check repeats on every resume, so leaving for the settings screen and coming back
        // runs it again and advances once access is on; while the permission is missing the screen
        // simply stays.
        if (locationPermissionGranted) {
            navigateIfLocationGranted();
        }
    }

    @OnClick(R.id.button_top)
    public void openAppLocationSettings() {
        getOnboardingActivity().openAppLocationSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_location_instructions;
    }
}
