/*
 * Shows the third recovery instruction screen, whose confirm button opens the fourth. setUpUi
 * writes the third instruction text and button labels, and tells FirmwareActivity that a recovery
 * screen is visible; onDestroyView tells it the view is gone. After view creation the presenter's
 * countdown starts, and showCountdown holds the next button disabled and grey until the counter
 * drops to zero or below. Cancel is handed to the activity's back handling.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.RecoveryInstructionPresenter;
import com.dravovex.remote.firmware.views.IRecoveryInstructionView;

public class RecoveryInstructionThreeFragment extends
        FirmwareBaseFragment<IRecoveryInstructionView, RecoveryInstructionPresenter>
        implements IRecoveryInstructionView {

    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.cancel_button) Button mCancelButton;
    @BindView(R.id.confirm_button) Button mConfirmButton;


    /**
     * Stores the incoming firmware bundle as the arguments so it can be passed on to the fourth
     * screen.
     */
    public static RecoveryInstructionThreeFragment newInstance(Bundle firmwareBundle) {

        RecoveryInstructionThreeFragment fragment = new RecoveryInstructionThreeFragment();
        fragment.setArguments(firmwareBundle);

        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryInstructionThreeFragment setUpUI");

        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // The activity is told here, and told the reverse in onDestroyView, so the two
        // notifications bracket the view's lifetime.
        firmwareActivity.onRecoveryScreenShown();

        mFirmwareTitle.setText(R.string.recovery_instruction_three_text);
        mConfirmButton.setText(R.string.update_next);
        mCancelButton.setText(R.string.update_back);
    }

    @Override
    protected RecoveryInstructionPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Takes every dependency from the hosting activity, including whether the activity is in
        // recovery mode.
        return new RecoveryInstructionPresenter(firmwareActivity.getSqlDeviceManager(), firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(), firmwareActivity.getTcpService(), firmwareActivity.isRecoveryMode());
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // Reuses this fragment's arguments as the fourth screen's bundle; they are null only if
        // newInstance received null.
        getFirmwareActivity().openRecoveryInstructionFourScreen(getArguments());
    }

    /**
     * Counter 2 shows the counter label formatted with 2, and the button is disabled and grey.
     * Counter 0 or any negative value shows the plain next label, and the button is enabled and
     * white, ready to press.
     */
    @Override
    public void showCountdown(int counter) {

        if(counter > 0) {
            mConfirmButton.setText(getString(R.string.recovery_status_next_with_counter, counter));
            mConfirmButton.setEnabled(false);
            mConfirmButton.setTextColor(getResources().getColor(R.color.alert_grey));
        } else {
            mConfirmButton.setText(getString(R.string.recovery_status_next));
            mConfirmButton.setEnabled(true);
            mConfirmButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recovery_instruction_three;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after super so that the view set up by the base class exists before the countdown
        // begins.
        presenter.startCountdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getFirmwareActivity().onRecoveryScreenDestroyed();
    }
}
