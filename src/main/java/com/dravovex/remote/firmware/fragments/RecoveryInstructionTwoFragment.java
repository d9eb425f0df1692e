/*
 * Shows the second recovery instruction screen, whose confirm button opens the third. Unlike the
 * other instruction screens, its title uses the update_connect_title string. setUpUi also reports
 * the screen as shown to FirmwareActivity, and onDestroyView reports its view destroyed. After
 * view creation the presenter's countdown starts, and showCountdown unlocks next only when the
 * counter is zero or less.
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

public class RecoveryInstructionTwoFragment extends
        FirmwareBaseFragment<IRecoveryInstructionView, RecoveryInstructionPresenter>
        implements IRecoveryInstructionView {

    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.cancel_button) Button mCancelButton;
    @BindView(R.id.confirm_button) Button mConfirmButton;


    /**
     * The bundle is kept as arguments and is handed forward on each confirm.
     */
    public static RecoveryInstructionTwoFragment newInstance(Bundle firmwareBundle) {

        RecoveryInstructionTwoFragment fragment = new RecoveryInstructionTwoFragment();
        fragment.setArguments(firmwareBundle);

        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryInstructionTwoFragment setUpUI");

        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Balanced by the onRecoveryScreenDestroyed call in onDestroyView.
        firmwareActivity.onRecoveryScreenShown();

        mFirmwareTitle.setText(R.string.update_connect_title);
        mConfirmButton.setText(R.string.update_next);
        mCancelButton.setText(R.string.update_back);
    }

    @Override
    protected RecoveryInstructionPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Same dependencies as the other instruction screens, all read from the hosting activity
        // at creation time.
        return new RecoveryInstructionPresenter(firmwareActivity.getSqlDeviceManager(), firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(), firmwareActivity.getTcpService(), firmwareActivity.isRecoveryMode());
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        // Back is delegated to the activity's onBackPressed rather than handled in this fragment.
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // Forwards this screen's arguments unchanged; a null bundle stays null.
        getFirmwareActivity().openRecoveryInstructionThreeScreen(getArguments());
    }

    /**
     * Counter 4 shows the counter label formatted with 4, disabled and grey. Counter 0 or below
     * shows the plain next label, enabled and white, so the user cannot go on until the count
     * ends.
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
        return R.layout.fragment_recovery_instruction_two;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the countdown only after the base onViewCreated has run.
        presenter.startCountdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getFirmwareActivity().onRecoveryScreenDestroyed();
    }
}
