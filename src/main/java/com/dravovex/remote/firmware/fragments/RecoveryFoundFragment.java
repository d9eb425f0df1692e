/*
 * The presenter is built with the device address taken from the fragment arguments. It starts
 * polling once the views exist and reports progress back through updateProgress. When it calls
 * continueUpdate, the speaker is retargeted to that address, the recovery and need-update
 * preferences are set, and the activity opens the updating screen. The activity is also told when
 * this screen is shown and when its view is destroyed.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.RecoveryFoundPresenter;
import com.dravovex.remote.firmware.views.IRecoveryFoundView;

/**
 * Screen shown once the scan has found a speaker in recovery: the presenter polls the device at
 * the address from the arguments, saves the step the update resumes from, and this screen then
 * opens the updating screen for that device.
 */
public class RecoveryFoundFragment extends FirmwareBaseFragment<IRecoveryFoundView, RecoveryFoundPresenter>
        implements IRecoveryFoundView {

    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.recovery_progress_bar) ProgressBar mRecoveryProgressBar;
    @BindView(R.id.recovery_progress_value) TextView mRecoveryProgressValue;

    /**
     * The bundle must hold the device address under "com.dravovex.util.RECOVERY_IP", as the scan
     * screen puts it.
     */
    public static RecoveryFoundFragment newInstance(Bundle firmwareBundle) {
        RecoveryFoundFragment fragment = new RecoveryFoundFragment();
        fragment.setArguments(firmwareBundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recovery_found;
    }

    @Override
    protected RecoveryFoundPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        return new RecoveryFoundPresenter(firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.getHttpClient(),
                firmwareActivity.isRecoveryMode(),
                getArguments().getString("com.dravovex.util.RECOVERY_IP"));
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryFoundFragment setUpUI");
        // Tells the activity this screen is showing; onDestroyView sends the matching call, so the
        // two stay paired.
        getFirmwareActivity().onRecoveryScreenShown();
        mFirmwareTitle.setText(R.string.recovery_found_title);
        updateProgress(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Polling starts after super, so the progress views are bound before the first update
        // arrives.
        presenter.beginPolling();
    }

    @Override
    public void updateProgress(int progress) {
        mRecoveryProgressBar.setProgress(progress);
        mRecoveryProgressValue.setText(getString(R.string.update_percentage, progress));
    }

    /**
     * The update runs in recovery mode against the found device, so its address becomes the
     * speaker's host before the updating screen builds its presenter.
     */
    @Override
    public void continueUpdate(String ipAddress) {
        logger.debug("RecoveryFoundFragment continue update on " + ipAddress);
        getFirmwareActivity().getSpeaker().setHost(ipAddress);
        // Both preferences are stored before openUpdatingScreen, so they are already set when that
        // screen starts.
        Preferences.setRecoveryMode(true);
        Preferences.setSpeakerNeedUpdate(true);
        getFirmwareActivity().openUpdatingScreen(getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, so the activity hears of it each time this view goes away,
        // not only when the fragment ends.
        getFirmwareActivity().onRecoveryScreenDestroyed();
    }
}
