/*
 * Hosts the running update inside FirmwareActivity. The presenter is built from the activity's
 * services plus its firmware info and HTTP client, and it starts work from onViewCreated once the
 * views exist. The presenter then calls the show methods to retitle the screen for each stage and
 * updateProgress for the bar and label. It ends with either the completion or the error method,
 * and both of these hand control back to the activity.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareUpdatingPresenter;
import com.dravovex.remote.firmware.views.IFirmwareUpdatingView;

/**
 * Screen of the running update: FirmwareUpdatingPresenter downloads and uploads the firmware and
 * reports each stage and the progress here; errors go to the alert screen and a completed update
 * moves on to the finish screen.
 */
public class FirmwareUpdatingFragment extends FirmwareBaseFragment<IFirmwareUpdatingView, FirmwareUpdatingPresenter>
        implements IFirmwareUpdatingView {

    @BindView(R.id.firmware_speaker_title) TextView mFirmwareSpeakerTitle;
    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.update_progress_bar) ProgressBar mUpdateProgressBar;
    @BindView(R.id.update_progress_value) TextView mUpdateProgressValue;

    public static FirmwareUpdatingFragment newInstance(Bundle args) {
        FirmwareUpdatingFragment fragment = new FirmwareUpdatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_updating;
    }

    @Override
    protected FirmwareUpdatingPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Unlike the storage screen, this presenter also needs the HTTP client and the firmware
        // info the activity holds.
        return new FirmwareUpdatingPresenter(firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.getHttpClient(),
                firmwareActivity.getFirmwareInfo(),
                firmwareActivity.isRecoveryMode());
    }

    @Override
    protected void setUpUi() {
        logger.debug("FirmwareUpdatingFragment setUpUI");
        // Reads the speaker through the presenter, so setUpUi relies on createPresenter having run
        // first.
        mFirmwareSpeakerTitle.setText(presenter.getSpeaker().getFriendlyName());
        mFirmwareTitle.setText(R.string.update_preparing);
        // Starts the bar and the percentage label at 0, so nothing stale shows before the first
        // report.
        updateProgress(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The update resumes from the last saved step, after the views are bound.
        presenter.resumeUpdate();
    }

    @Override
    public void showTransferring() {
        mFirmwareTitle.setText(R.string.update_transferring);
    }

    @Override
    public void showInstalling() {
        mFirmwareTitle.setText(R.string.update_installing);
    }

    @Override
    public void showFinishing() {
        mFirmwareTitle.setText(R.string.update_finishing);
    }

    @Override
    public void showRestoringSettings() {
        mFirmwareTitle.setText(R.string.update_restoring_settings);
    }

    /**
     * Called once the update has completed, whether the settings were restored (step 801) or
     * not (step 800); the finish screen reads that step.
     */
    @Override
    public void showUpdateCompleted() {
        logger.debug("FirmwareUpdatingFragment update completed");
        // The same arguments bundle is handed on, so the finish screen gets whatever this screen
        // received.
        getFirmwareActivity().openFinishScreen(getArguments());
    }

    @Override
    public void showUpdateError(int currentStep, int errorCode) {
        // Delegates to the base fragment's onUpdateError, which receives the step as well as the
        // code.
        onUpdateError(currentStep, errorCode);
    }

    @Override
    public void updateProgress(int progress) {
        mUpdateProgressBar.setProgress(progress);
        // The label is formatted from the same value as the bar; no clamping happens here, so
        // out-of-range values reach both as given.
        mUpdateProgressValue.setText(getString(R.string.update_percentage, progress));
    }
}
