/*
 * Runs the recovery scan screen. Once its view exists, it asks the presenter to start scanning.
 * Its view methods show scan progress and a count in the title, open a found screen for one
 * device, and show a blocking dialog when no device or several devices turn up. Retrying from
 * either dialog logs an analytics event and restarts the scan through the presenter; the no-device
 * dialog can also finish the activity. Like the instruction screens, it tells the activity when it
 * is shown and when its view is destroyed.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.RecoveryScanPresenter;
import com.dravovex.remote.firmware.views.IRecoveryScanView;
import com.dravovex.remote.support.connectivity.PingScanUtil;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;

import java.io.Serializable;

public class RecoveryScanFragment extends
        FirmwareBaseFragment<IRecoveryScanView, RecoveryScanPresenter> implements IRecoveryScanView {

    /**
     * The progress bar and its text label are both updated from the single value given to
     * updateProgress.
     */
    @BindView(R.id.scanning_progress_bar) ProgressBar mScanningProgressBar;
    @BindView(R.id.scanning_progress_value) TextView mScanningProgressValue;
    @BindView(R.id.recovery_scan_title) TextView mRecoveryScanTitle;


    public static RecoveryScanFragment newInstance(Bundle firmwareBundle) {

        RecoveryScanFragment fragment = new RecoveryScanFragment();
        fragment.setArguments(firmwareBundle);

        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("RecoveryScanFragment setUpUI");

        FirmwareActivity firmwareActivity = getFirmwareActivity();
        firmwareActivity.onRecoveryScreenShown();
    }

    @Override
    protected RecoveryScanPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Same dependencies as the instruction screens, plus the activity's ping-scan utility,
        // which the scan presenter receives.
        return new RecoveryScanPresenter(firmwareActivity.getSqlDeviceManager(), firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(), firmwareActivity.getTcpService(), firmwareActivity.isRecoveryMode(),
                firmwareActivity.getPingScanUtil());
    }

    @Override
    public void startRecovery(PingScanUtil.IPDevice device) {
        logger.debug("startRecovery on device IP:" + device.getIpAddress());

        // Reuses the arguments carried through the earlier screens, so the found screen gets them
        // along with the IP.
        Bundle firmwareBundle = getArguments();

        if(firmwareBundle == null) {
            // A fragment created with a null bundle gets a new one here, so the IP can still be
            // stored.
            firmwareBundle = createEmptyBundle();
        }

        // The IP is put under this fixed key; any screen that reads it must use the same key
        // string.
        firmwareBundle.putString("com.dravovex.util.RECOVERY_IP", device.getIpAddress());
        getFirmwareActivity().openRecoveryFoundScreen(firmwareBundle);
    }

    @Override
    public void showDevicesFound(int progress) {
        // The given value is formatted into the title string each time this is called.
        mRecoveryScanTitle.setText(getString(R.string.recovery_scan_title, progress));
    }

    @Override
    public void showNoDevices() {
        // Nothing is shown when there is no fragment manager. Any exception while building or
        // showing the dialog is logged at debug level and swallowed, so the screen stays up
        // without a dialog.
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if(fragmentManager != null) {
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newButtonsInstance(R.string.recovery_dialog_no_device_title,
                       R.string.recovery_dialog_no_device_message, R.string.recovery_dialog_retry,
                       R.string.recovery_dialog_exit);
                dialog.setListener(createDialogListener());
                // Cannot be dismissed by back press or an outside touch, so one of its two buttons
                // must be chosen.
                dialog.setCancelable(false);
                dialog.show(fragmentManager, ConfirmDialogFragment.class.getName());
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }
    }

    @Override
    public void showMultipleDevicesFound() {
        // Offers only a retry button and cannot be dismissed, so leaving this dialog always starts
        // another scan.
        AlertDialogFragment d = AlertDialogFragment.newStringInstance(getString(R.string.recovery_dialog_multi_device_title),
                getString(R.string.recovery_dialog_multi_device_message),
                getString(R.string.recovery_dialog_retry));
        d.setListener(createRetryListener());
        d.setCancelable(false);
        d.show(getFragmentManager(), AlertDialogFragment.class.getName());
    }

    /**
     * Adapts retryScan to the single-method listener that AlertDialogFragment expects.
     */
    private AlertDialogFragment.Listener<Serializable> createRetryListener() {

        return () -> retryScan();

    }

    @Override
    public void updateProgress(int progress) {
        // One value sets both the bar and the formatted label, so both always show the same
        // progress.
        mScanningProgressBar.setProgress(progress);
        mScanningProgressValue.setText(getString(R.string.update_percentage, progress));
    }

    private void retryScan() {
        // false marks a retry from the several-devices dialog, while the no-device dialog's
        // confirm logs true.
        KefRemoteApplication.getAnalytics().logRecoveryRetry(false);
        presenter.restartScan();
    }

    private DialogListener createDialogListener() {

        return new DialogListener() {
            @Override
            public void onCancel() {

                // Chosen when the no-device dialog is cancelled; it ends the activity with true
                // instead of retrying.
                getFirmwareActivity().finishActivity(true);
            }

            @Override
            public void onConfirm(Bundle b) {
                // true marks a retry from the no-device dialog, which tells it apart from the
                // several-devices retry.
                KefRemoteApplication.getAnalytics().logRecoveryRetry(true);
                presenter.restartScan();
            }
        };
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recovery_scan;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scanning begins only after the base implementation has run, so the widgets are in place
        // before any scan callback updates them.
        presenter.startScan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getFirmwareActivity().onRecoveryScreenDestroyed();
    }
}
