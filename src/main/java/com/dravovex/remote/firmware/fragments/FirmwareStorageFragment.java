/*
 * Runs inside FirmwareActivity and sets its title and button labels in code on its own layout.
 * Cancel goes through the activity's back handling, and confirm asks the activity to open the
 * internal storage settings. The presenter is built from the same activity-owned services as the
 * other firmware screens, and nothing in this class calls it.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareStoragePresenter;
import com.dravovex.remote.firmware.views.IFirmwareStorageView;

/**
 * Screen telling the user that the phone lacks the free storage the firmware file needs; it opens
 * the storage settings or goes back.
 */
public class FirmwareStorageFragment extends FirmwareBaseFragment<IFirmwareStorageView, FirmwareStoragePresenter>
        implements IFirmwareStorageView {

    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.cancel_button) Button mCancelButton;
    @BindView(R.id.confirm_button) Button mConfirmButton;

    /**
     * The arguments bundle is passed on unchanged, so the data the firmware flow carries stays
     * available to this screen.
     */
    public static FirmwareStorageFragment newInstance(Bundle args) {
        FirmwareStorageFragment fragment = new FirmwareStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_storage;
    }

    @Override
    protected FirmwareStoragePresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        // Every dependency comes from the hosting activity, so the fragment must be hosted by a
        // FirmwareActivity when the presenter is created.
        return new FirmwareStoragePresenter(firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    @Override
    protected void setUpUi() {
        logger.debug("FirmwareStorageFragment setUpUI");
        // The labels are set here rather than left to the layout, so the buttons read not now and
        // manage.
        mFirmwareTitle.setText(R.string.error_storage_title);
        mCancelButton.setText(R.string.not_now);
        mConfirmButton.setText(R.string.manage);
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        // Leaving this screen follows the same path as the system back key.
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // Returning from the storage settings re-runs the checks through onActivityResult.
        getFirmwareActivity().openInternalStorageSettings();
    }
}
