/*
 * Shows the end of a firmware update: the speaker name, the version from the activity's firmware
 * info and the saved region, then either releases the screen at once or blocks all touches and
 * asks the presenter to check the connection. The settingReset flag, changed only through
 * setSettingReset, both gates the finish button and toggles the window's not-touchable flag, so
 * the two always change together. The finish button hands control back to
 * FirmwareActivity.completeFlow.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareFinishPresenter;
import com.dravovex.remote.firmware.views.IFirmwareFinishView;

/**
 * Final screen of the firmware update: shows the installed version and region, and blocks touches
 * until setSettingReset(true) is received.
 */
public class FirmwareFinishFragment extends FirmwareBaseFragment<IFirmwareFinishView, FirmwareFinishPresenter>
        implements IFirmwareFinishView {

    @BindView(R.id.firmware_speaker_title) TextView mFirmwareSpeakerTitle;
    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.current_firmware_value) TextView mCurrentFirmwareValue;
    @BindView(R.id.region_title) TextView mRegionTitle;
    @BindView(R.id.region_value) TextView mRegionValue;
    @BindView(R.id.finish_button) Button mFinishButton;

    /**
     * Starts false; the finish button handler reads it to decide whether the flow may complete.
     */
    private boolean settingReset;

    public static FirmwareFinishFragment newInstance(Bundle args) {
        FirmwareFinishFragment fragment = new FirmwareFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("FirmwareFinishFragment setUpUI");
        KefRemoteApplication.getAnalytics().logFirmwareUpdateFinished();

        mFirmwareSpeakerTitle.setText(presenter.getSpeaker().getFriendlyName());
        mFirmwareTitle.setText(getString(R.string.update_finish_title));
        mFinishButton.setText(getString(R.string.update_finish));

        GetFirmwareJsonTask.FirmwareInfoDto infoDto = getFirmwareActivity().getFirmwareInfo();
        // With no firmware info the screen shows the formatted form of "0" instead of an empty
        // field.
        String formattedNewFirmware = FirmwareUtils.formatVersionString(String.valueOf(0));
        if (infoDto != null) {
            formattedNewFirmware = FirmwareUtils.formatVersionString(String.valueOf(infoDto.getVersion()));
        }
        mCurrentFirmwareValue.setText(formattedNewFirmware);

        // INVISIBLE hides the region row in recovery mode but keeps its space in the layout.
        if (Preferences.isRecoveryMode()) {
            mRegionTitle.setVisibility(View.INVISIBLE);
            mRegionValue.setVisibility(View.INVISIBLE);
        } else {
            String lastSavedLocation = Preferences.getUserLocation();
            // Names over 10 characters go onto a second line of the title and the value is
            // blanked; e.g. "United Kingdom" (14) goes in the title, while "France" (6) or null
            // stays in the value field, and setText(null) shows empty text.
            if (lastSavedLocation != null && lastSavedLocation.length() > 10) {
                String regionTitle = getString(R.string.location_title) + "\n" + lastSavedLocation;
                mRegionTitle.setText(regionTitle);
                mRegionValue.setText("");
            } else {
                mRegionTitle.setText(getString(R.string.location_title));
                mRegionValue.setText(lastSavedLocation);
            }
        }

        // A saved last step of 801 releases touches at once; any other value blocks them and
        // starts the connection check, leaving release to a later setSettingReset(true) through
        // IFirmwareFinishView.
        if (Preferences.getLastUpdateStep() == 801) {
            setSettingReset(true);
        } else {
            setSettingReset(false);
            presenter.startConnectionCheck();
        }
    }

    @Override
    protected FirmwareFinishPresenter createPresenter() {
        // The host must be a FirmwareActivity, since the presenter takes its managers, speaker and
        // TCP service from it.
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        return new FirmwareFinishPresenter(
                firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    @OnClick(R.id.finish_button)
    public void onMConfirmButtonClicked() {
        logger.debug("onMConfirmButtonClicked with settingReset = " + settingReset);
        // Clicks before setSettingReset(true) are ignored, so the update cannot be finished early.
        if (!settingReset) return;

        getFirmwareActivity().completeFlow();
    }

    @Override
    public void setSettingReset(boolean settingReset) {
        logger.debug("setSettingReset = " + settingReset);
        // Stored before the window call so the button gate changes even if that call fails.
        this.settingReset = settingReset;
        // Touches stay blocked until the settings have been reset
        try {
            // getActivity() is null when the fragment is detached; that exception, or any window
            // error, is only logged.
            if (settingReset) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                // Giving the same bit as value and mask sets FLAG_NOT_TOUCHABLE without changing
                // the window's other flags.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception ex) {
            logger.debug(ex.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_finish;
    }
}
