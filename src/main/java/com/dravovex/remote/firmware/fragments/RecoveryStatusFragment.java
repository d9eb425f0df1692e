/*
 * Shows the recovery status screen of the firmware flow and gates entry into recovery. Setup puts
 * the activity into recovery mode, reports the screen as shown, and picks one of two button boxes
 * depending on whether the flow came from settings; onDestroyView sends the matching destroyed
 * notice. Once the view exists the presenter's countdown starts, and showCountdown keeps the
 * proceed buttons disabled while its value is positive. Confirm and next both run permission,
 * storage and battery checks in that order, then open the next screen, report an error, or ask for
 * storage permission.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.RecoveryStatusPresenter;
import com.dravovex.remote.firmware.views.IRecoveryInstructionView;
import com.dravovex.remote.firmware.views.IRecoveryStatusView;

public class RecoveryStatusFragment extends FirmwareBaseFragment<IRecoveryInstructionView, RecoveryStatusPresenter> implements IRecoveryStatusView {

    @BindView(R.id.cancel_button)
    Button mCancelButton;

    @BindView(R.id.confirm_button)
    Button mConfirmButton;

    @BindView(R.id.recovery_button_box_cancelable)
    RelativeLayout mRecoveryButtonBoxCancelable;

    @BindView(R.id.next_button)
    Button mNextButton;

    @BindView(R.id.recovery_button_box)
    RelativeLayout mRecoveryButtonBox;

    @BindView(R.id.recovery_status_text)
    TextView mRecoveryStatusText;


    public static RecoveryStatusFragment newInstance(Bundle args) {
        RecoveryStatusFragment fragment = new RecoveryStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recovery_status;
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryStatusFragment setUpUI");

        getFirmwareActivity().setRecoveryMode(true);
        getFirmwareActivity().onRecoveryScreenShown();

        // From settings the cancelable box, with cancel and confirm, is shown; otherwise only the
        // box holding next is shown. Exactly one of the two boxes is visible, so exactly one
        // proceed button can be reached.
        if (getFirmwareActivity().isFromSettings()) {
            mRecoveryStatusText.setText(R.string.recovery_status_text_from_settings);
            mRecoveryButtonBoxCancelable.setVisibility(View.VISIBLE);
            mRecoveryButtonBox.setVisibility(View.GONE);
        } else {
            mRecoveryStatusText.setText(R.string.recovery_status_text);
            mRecoveryButtonBoxCancelable.setVisibility(View.GONE);
            mRecoveryButtonBox.setVisibility(View.VISIBLE);
        }

        // The cancel label is set in code, which replaces whatever text the layout gives it.
        mCancelButton.setText(getString(R.string.recovery_status_back));
    }


    @Override
    protected RecoveryStatusPresenter createPresenter() {
        // The presenter shares the activity's device managers, speaker and TCP service, and gets
        // the activity's recovery flag as it reads at creation time.
        FirmwareActivity activity = getFirmwareActivity();
        return new RecoveryStatusPresenter(activity.getSqlDeviceManager(),
                activity.getRemoteDeviceManager(),
                activity.getSpeaker(),
                activity.getTcpService(),
                activity.isRecoveryMode());
    }

    @Override
    public void showCountdown(int value) {
        // Both proceed buttons are updated because either box may be the visible one. A value of 3
        // gives each button the counter label with 3, disabled and grey; 0 or below restores the
        // plain label, enables the button and turns its text white.
        if (value > 0) {
            mConfirmButton.setText(getString(R.string.recovery_status_next_with_counter, value));
            mConfirmButton.setEnabled(false);
            mConfirmButton.setTextColor(getResources().getColor(R.color.alert_grey));

            mNextButton.setText(getString(R.string.recovery_status_next_with_counter, value));
            mNextButton.setEnabled(false);
            mNextButton.setTextColor(getResources().getColor(R.color.alert_grey));
        } else {
            mConfirmButton.setText(getString(R.string.recovery_status_next));
            mConfirmButton.setEnabled(true);
            mConfirmButton.setTextColor(getResources().getColor(R.color.white));

            mNextButton.setText(getString(R.string.recovery_status_next));
            mNextButton.setEnabled(true);
            mNextButton.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onRecoveryScreenShown in setUpUi, so the activity learns when this screen
        // goes away.
        getFirmwareActivity().onRecoveryScreenDestroyed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        logger.debug("RecoveryStatusFragment onMConfirmButtonClicked");

        // Checks run in a fixed order and stop at the first failure: missing permission asks for
        // it, low storage reports step 101 with code 411, and low battery reports step 102 with
        // code 413. Only when all pass does the flow move on, to the first instruction screen when
        // opened from settings and to the scan screen otherwise.
        boolean storagePermissionReady = getFirmwareActivity().hasStoragePermissions();
        logger.debug("storagePermissionReady = " + storagePermissionReady);

        if (storagePermissionReady) {
            boolean storageReady = getFirmwareActivity().hasStorageSpace();
            logger.debug("storageReady = " + storageReady);
            if (storageReady) {
                boolean batteryOk = getFirmwareActivity().isBatterySufficient();
                logger.debug("batteryReady = " + batteryOk);
                if (batteryOk) {
                    if (getFirmwareActivity().isFromSettings()) {
                        getFirmwareActivity().openRecoveryInstructionOneScreen(createEmptyBundle());
                    } else {
                        getFirmwareActivity().openRecoveryScanScreen(createEmptyBundle());
                    }
                } else {
                    logger.debug("Battery Not Ready");
                    // The fragment's arguments are replaced with a bundle from createEmptyBundle
                    // before the error is reported.
                    setArguments(createEmptyBundle());
                    onUpdateError(102, 413);
                }
            } else {
                logger.debug("Storage Not Ready");
                setArguments(createEmptyBundle());
                onUpdateError(101, 411);
            }
        } else {
            logger.debug("Storage Not Ready with No Permission");
            getFirmwareActivity().requestStoragePermission(createEmptyBundle());
        }
    }

    @OnClick(R.id.next_button)
    public void onMNextButtonClicked() {
        logger.debug("RecoveryStatusFragment onMNextButtonClicked");
        // Next shares the confirm path, so both button boxes run the same checks.
        onMConfirmButtonClicked();
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        logger.debug("RecoveryStatusFragment onMCancelButtonClicked");
        getFirmwareActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the presenter is called only once the base setup has
        // finished; the countdown starts again each time the view is created.
        presenter.startCountdown();
    }
}
