/*
 * Shows the connect step of the update. setUpUi records 200 as the last update step, stores the
 * speaker's UDN in Preferences, and fills in the speaker name, the title and the next and back
 * labels. Back hands control to the activity's back handling, and next opens the checking screen
 * with the same arguments Bundle.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareConnectPresenter;
import com.dravovex.remote.firmware.views.IFirmwareConnectView;

public class FirmwareConnectFragment extends FirmwareBaseFragment<IFirmwareConnectView, FirmwareConnectPresenter> implements IFirmwareConnectView {

    @BindView(R.id.firmware_speaker_title)
    TextView mFirmwareSpeakerTitle;

    @BindView(R.id.firmware_title)
    TextView mFirmwareTitle;

    @BindView(R.id.cancel_button)
    Button mCancelButton;

    @BindView(R.id.confirm_button)
    Button mConfirmButton;


    public static FirmwareConnectFragment createConnectFragment(Bundle argsData) {
        FirmwareConnectFragment fragment = new FirmwareConnectFragment();
        fragment.setArguments(argsData);
        return fragment;
    }

    @Override
    protected void setUpUi() {
        logger.debug("FirmwareConnectFragment setUpUI");
        Preferences.setLastUpdateStep(200);
        // The UDN is saved at this step, before checking or updating starts.
        String sn = presenter.getSpeaker().getUdn();
        logger.debug("speakerUdn = " + sn);
        Preferences.setLastUpdatingSpeakerUdn(sn);
        mFirmwareSpeakerTitle.setText(presenter.getSpeaker().getFriendlyName());
        mFirmwareTitle.setText(R.string.update_connect_title);
        mConfirmButton.setText(R.string.update_next);
        mCancelButton.setText(R.string.update_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_connect;
    }

    @Override
    protected FirmwareConnectPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();

        return new FirmwareConnectPresenter(firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    /**
     * Uses the activity's normal back handling, unlike the forceBackPressed used by the alert
     * screen.
     */
    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // Forwards this fragment's arguments, which the checking screen then passes on to the
        // updating screen.
        getFirmwareActivity().openCheckingScreen(getArguments());
    }
}
