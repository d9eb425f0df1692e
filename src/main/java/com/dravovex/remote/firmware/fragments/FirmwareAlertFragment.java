/*
 * Shows a failed firmware update as an alert. setUpUi reads the step and error code from the
 * fragment's arguments, reports the error to analytics, and calls applyErrorContent to pick the
 * title, the message and up to three button labels for that code. The button handlers branch on
 * the same error code, and for 112 on the step, to ask the hosting FirmwareActivity for the next
 * screen, often passing the same arguments Bundle on. applyErrorContent must run before the views
 * are filled, because setUpUi reads the fields it sets.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareAlertPresenter;
import com.dravovex.remote.firmware.views.IFirmwareAlertView;

public class FirmwareAlertFragment extends FirmwareBaseFragment<IFirmwareAlertView, FirmwareAlertPresenter> implements IFirmwareAlertView {

    /**
     * Filled by applyErrorContent. Each starts empty, and a case that assigns no label leaves that
     * label empty, so setUpUi hides its button.
     */
    private String titleText = "";
    private String messageText = "";
    private String cancelLabel = "";
    private String confirmLabel = "";
    private String centerLabel = "";
    // When set, the cancel button restarts the update instead of leaving it
    private boolean restartOnCancel = false;
    /**
     * Both are copied from the arguments in setUpUi. errorCode selects both the alert content and
     * the confirm action, while currentStep only matters for error 112.
     */
    private int currentStep;
    private int errorCode;

    @BindView(R.id.firmware_alert_title)
    TextView mFirmwareAlertTitle;

    @BindView(R.id.firmware_alert_text)
    TextView mFirmwareAlertText;

    @BindView(R.id.cancel_button)
    Button mCancelButton;

    @BindView(R.id.confirm_button)
    Button mConfirmButton;

    @BindView(R.id.center_button)
    Button mCenterButton;

    /**
     * Callers must pass a Bundle holding the step and error keys read in setUpUi. With a null
     * Bundle, getArguments() returns null there and the read fails.
     */
    public static FirmwareAlertFragment createAlertFragment(Bundle argsData) {
        FirmwareAlertFragment fragment = new FirmwareAlertFragment();
        fragment.setArguments(argsData);
        return fragment;
    }

    @Override
    protected void setUpUi() {
        // Bundle.getInt returns 0 for a missing key, so an absent error falls through to the
        // default branch of both switches.
        currentStep = getArguments().getInt("com.dravovex.util.OTA_CURRENT_STEP");
        errorCode = getArguments().getInt("com.dravovex.util.OTA_ERROR");
        logger.debug("FirmwareAlertFragment setUpUI with mCurrentStep=" + currentStep + ", mErrorCode=" + errorCode);
        KefRemoteApplication.getAnalytics().trackFirmwareError(errorCode);
        applyErrorContent();
        mFirmwareAlertTitle.setText(titleText);
        mFirmwareAlertText.setText(messageText);
        // Each button is hidden when its label is empty. Only the center button is also made
        // visible explicitly, so its layout default is overridden in both cases.
        if (cancelLabel.isEmpty()) {
            mCancelButton.setVisibility(View.GONE);
        } else {
            mCancelButton.setText(cancelLabel);
        }
        if (confirmLabel.isEmpty()) {
            mConfirmButton.setVisibility(View.GONE);
        } else {
            mConfirmButton.setText(confirmLabel);
        }
        if (centerLabel.isEmpty()) {
            mCenterButton.setVisibility(View.GONE);
        } else {
            mCenterButton.setVisibility(View.VISIBLE);
            mCenterButton.setText(centerLabel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_alert;
    }

    @Override
    protected FirmwareAlertPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();

        return new FirmwareAlertPresenter(firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    /**
     * Sets the fields for the current errorCode. Most messages end with the code as text: for
     * example, 413 gives the error_battery_desc string followed by "413". The default message
     * carries no number.
     */
    public void applyErrorContent() {
        switch (errorCode) {
            case 112:
                titleText = getString(R.string.error_slave_not_connect_title);
                messageText = getString(R.string.error_slave_not_connect_desc) + "112";
                cancelLabel = getString(R.string.exit);
                confirmLabel = getString(R.string.error_retry);
                restartOnCancel = false;
                break;
            case 113:
                titleText = getString(R.string.error_checksum_title);
                messageText = getString(R.string.error_checksum_desc) + "113";
                cancelLabel = getString(R.string.restart_update);
                confirmLabel = getString(R.string.error_retry);
                restartOnCancel = true;
                break;
            // The 312 and 213 cases set no cancel label, so only the confirm button shows.
            case 312:
                titleText = getString(R.string.error_download_title);
                messageText = getString(R.string.error_download_desc) + "312";
                confirmLabel = getString(R.string.error_retry);
                restartOnCancel = false;
                break;
            case 213:
                titleText = getString(R.string.error_internet_title);
                messageText = getString(R.string.error_internet_desc) + "213";
                confirmLabel = getString(R.string.reconnect);
                restartOnCancel = false;
                break;
            case 212:
            case 218:
                titleText = getString(R.string.error_checksum_title);
                messageText = getString(R.string.error_upload_desc) + "212";
                cancelLabel = getString(R.string.exit);
                confirmLabel = getString(R.string.restart_update);
                restartOnCancel = false;
                break;
            case 214:
                titleText = getString(R.string.error_upload_timeout_title);
                messageText = getString(R.string.error_upload_timeout_desc) + "214";
                cancelLabel = getString(R.string.exit);
                confirmLabel = getString(R.string.restart_update);
                restartOnCancel = false;
                break;
            // The 215 and 216 cases put the exit label on the confirm button, whose handler
            // finishes the activity for these codes.
            case 215:
                titleText = getString(R.string.error_wifi_retry_fail_title);
                messageText = getString(R.string.error_wifi_retry_fail_desc) + "215";
                confirmLabel = getString(R.string.exit);
                restartOnCancel = false;
                break;
            case 216:
                titleText = getString(R.string.error_wifi_update_fail_title);
                messageText = getString(R.string.error_wifi_update_fail_desc) + "216";
                confirmLabel = getString(R.string.exit);
                restartOnCancel = false;
                break;
            // The 217 case shows only the center button. Its click runs the confirm handler, which
            // opens the recovery status screen.
            case 217:
                titleText = getString(R.string.error_speaker_lost_title);
                messageText = getString(R.string.error_speaker_lost_desc) + "217";
                centerLabel = getString(R.string.recovery);
                restartOnCancel = false;
                break;
            case 411:
                titleText = getString(R.string.error_storage_title);
                messageText = getString(R.string.error_storage_desc) + "411";
                cancelLabel = getString(R.string.not_now);
                confirmLabel = getString(R.string.manage);
                restartOnCancel = false;
                break;
            case 412:
                titleText = getString(R.string.error_storage_permission_title);
                messageText = getString(R.string.error_storage_permission_desc) + "412";
                cancelLabel = getString(R.string.not_now);
                confirmLabel = getString(R.string.manage);
                restartOnCancel = false;
                break;
            case 413:
                titleText = getString(R.string.error_battery_title);
                messageText = getString(R.string.error_battery_desc) + "413";
                cancelLabel = getString(R.string.not_now);
                confirmLabel = getString(R.string.error_retry);
                restartOnCancel = false;
                break;
            // Any code not listed, including 0 from a missing argument, shows both a cancel and a
            // confirm button, and confirm opens the status screen.
            default:
                titleText = getString(R.string.error_other_title);
                messageText = getString(R.string.error_other_desc);
                cancelLabel = getString(R.string.restart_update);
                confirmLabel = getString(R.string.error_retry);
                restartOnCancel = false;
        }
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        if (restartOnCancel) {
            getFirmwareActivity().openStatusScreen();
        } else {
            getFirmwareActivity().finishActivity(true);
        }

    }

    @OnClick(R.id.center_button)
    public void onMCenterButtonClicked() {
        onMConfirmButtonClicked();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        switch (errorCode) {
            // For 112 the step decides. Step 301 goes to the connect screen, step 600 or above
            // goes to the updating screen, and any other step does nothing, leaving the alert on
            // screen.
            case 112:
                if (currentStep == 301) {
                    getFirmwareActivity().openConnectScreen(getArguments());
                }
                if (currentStep >= 600) {
                    getFirmwareActivity().openUpdatingScreen(getArguments());
                }
                break;

            case 113:
            case 312:
                getFirmwareActivity().openUpdatingScreen(getArguments());
                break;

            case 212:
            case 214:
            case 218:
                getFirmwareActivity().openStatusScreen();
                break;

            // If no network is available the tap is ignored and the alert stays, so the user can
            // tap again after reconnecting.
            case 213:
                if (getFirmwareActivity().isNetworkAvailable()) {
                    getFirmwareActivity().forceBackPressed();
                }
                break;

            case 215:
            case 216:
                getFirmwareActivity().finishActivity(true);
                break;

            // Before opening recovery, it reports to analytics that no update is running and sets
            // the activity's from-settings flag to false.
            case 217:
                KefRemoteApplication.getAnalytics().trackUpdateRunning(false);
                getFirmwareActivity().setFromSettings(false);
                getFirmwareActivity().openRecoveryStatusScreen(getArguments());
                break;

            case 411:
                getFirmwareActivity().openInternalStorageSettings();
                break;
            case 412:
                getFirmwareActivity().openAppSettings();
                break;
            // The 413 case calls forceBackPressed with no network check, unlike 213.
            case 413:
                getFirmwareActivity().forceBackPressed();
                break;
            default:
                getFirmwareActivity().openStatusScreen();
        }
    }
}
