/*
 * Shows the first recovery instruction screen, whose confirm button opens the second instruction
 * screen. setUpUi sets the first instruction text and the back and next labels, and reports the
 * screen as shown to FirmwareActivity; onDestroyView reports it destroyed. After view creation the
 * presenter's countdown starts, and showCountdown keeps next disabled while the counter is above
 * zero. Back is delegated to the activity's back handling.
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

public class RecoveryInstructionOneFragment extends
        FirmwareBaseFragment<IRecoveryInstructionView, RecoveryInstructionPresenter>
        implements IRecoveryInstructionView {

    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.cancel_button) Button mCancelButton;
    @BindView(R.id.confirm_button) Button mConfirmButton;


    /**
     * The bundle becomes the fragment arguments, which every later instruction screen receives in
     * turn through its next button.
     */
    public static RecoveryInstructionOneFragment newInstance(Bundle firmwareBundle) {

        RecoveryInstructionOneFragment fragment = new RecoveryInstructionOneFragment();
        fragment.setArguments(firmwareBundle);

        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryInstructionOneFragment setUpUI");

        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Must be matched by onRecoveryScreenDestroyed, which onDestroyView sends when the view is
        // torn down.
        firmwareActivity.onRecoveryScreenShown();

        mFirmwareTitle.setText(R.string.recovery_instruction_one_text);
        mConfirmButton.setText(R.string.update_next);
        mCancelButton.setText(R.string.update_back);
    }

    @Override
    protected RecoveryInstructionPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Constructs the presenter with the activity's SQL and remote device managers, speaker,
        // TCP service and the current recovery-mode flag.
        return new RecoveryInstructionPresenter(firmwareActivity.getSqlDeviceManager(), firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(), firmwareActivity.getTcpService(), firmwareActivity.isRecoveryMode());
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        // Back goes through the activity's own onBackPressed rather than this fragment's own
        // handling.
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // Passes the same arguments bundle to the second screen; if it is null, null is passed on.
        getFirmwareActivity().openRecoveryInstructionTwoScreen(getArguments());
    }

    /**
     * Counter 3 gives the counter label formatted with 3, disabled and grey; counter 0 or below
     * gives the plain next label, enabled and white.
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
        return R.layout.fragment_recovery_instruction_one;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The countdown starts only after the base class has finished its view setup.
        presenter.startCountdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getFirmwareActivity().onRecoveryScreenDestroyed();
    }
}
