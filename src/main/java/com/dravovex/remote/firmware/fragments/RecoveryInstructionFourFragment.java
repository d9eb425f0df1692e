/*
 * Shows the fourth recovery instruction screen, whose confirm button leads on to the recovery
 * scan. setUpUi fills in the title and button labels and tells the hosting FirmwareActivity that a
 * recovery screen is shown; onDestroyView tells it the view is gone. Once the view exists, the
 * presenter's countdown is started, and showCountdown keeps the confirm button locked until the
 * counter reaches zero. Both buttons hand control back to the activity.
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

public class RecoveryInstructionFourFragment extends
        FirmwareBaseFragment<IRecoveryInstructionView, RecoveryInstructionPresenter>
        implements IRecoveryInstructionView {

    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.cancel_button) Button mCancelButton;
    @BindView(R.id.confirm_button) Button mConfirmButton;


    /**
     * Keeps the firmware bundle as the fragment arguments, so it survives fragment recreation and
     * can be passed on unchanged to the next screen.
     */
    public static RecoveryInstructionFourFragment newInstance(Bundle firmwareBundle) {

        RecoveryInstructionFourFragment fragment = new RecoveryInstructionFourFragment();
        fragment.setArguments(firmwareBundle);

        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryInstructionFourFragment setUpUI");

        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Paired with onRecoveryScreenDestroyed in onDestroyView, so the activity can tell when a
        // recovery screen is showing.
        firmwareActivity.onRecoveryScreenShown();

        mFirmwareTitle.setText(R.string.recovery_instruction_four_text);
        mConfirmButton.setText(R.string.update_next);
        mCancelButton.setText(R.string.update_back);
    }

    /**
     * Builds the presenter from the activity's device managers, speaker, TCP service and
     * recovery-mode flag, as each instruction screen does.
     */
    @Override
    protected RecoveryInstructionPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        return new RecoveryInstructionPresenter(firmwareActivity.getSqlDeviceManager(), firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(), firmwareActivity.getTcpService(), firmwareActivity.isRecoveryMode());
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // Forwards the received arguments as they are; they are null if newInstance was given
        // null.
        getFirmwareActivity().openRecoveryScanScreen(getArguments());
    }

    /**
     * With counter 5, the label is formatted with 5 and the button is disabled and grey. With 0 or
     * any negative value, the plain label returns, the button is enabled and its text turns white.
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
        return R.layout.fragment_recovery_instruction_four;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base implementation, so the countdown starts only once the view has been
        // set up.
        presenter.startCountdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getFirmwareActivity().onRecoveryScreenDestroyed();
    }
}
