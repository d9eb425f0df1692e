/*
 * Shows the update-check screen. setUpUi records 300 as the last update step and shows the speaker
 * name with a checking title, and then onViewCreated asks the presenter to start the check. The
 * presenter reports back through showStatus, which replaces the title text, and through
 * showUpdatingScreen, which moves on with the same arguments Bundle.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareCheckingPresenter;
import com.dravovex.remote.firmware.views.IFirmwareCheckingView;

public class FirmwareCheckingFragment extends FirmwareBaseFragment<IFirmwareCheckingView, FirmwareCheckingPresenter> implements IFirmwareCheckingView {

    @BindView(R.id.firmware_speaker_title)
    TextView mFirmwareSpeakerTitle;

    @BindView(R.id.firmware_title)
    TextView mFirmwareTitle;

    public static FirmwareCheckingFragment createCheckingFragment(Bundle argsData) {
        FirmwareCheckingFragment fragment = new FirmwareCheckingFragment();
        fragment.setArguments(argsData);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_checking;
    }

    @Override
    protected FirmwareCheckingPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();

        return new FirmwareCheckingPresenter(firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so setUpUi has already filled the views before the presenter can call
        // showStatus. The presenter must already exist here, because setUpUi also uses it.
        presenter.startUpdateCheck();
    }

    @Override
    protected void setUpUi() {
        logger.debug("FirmwareCheckingFragment setUpUI");
        Preferences.setLastUpdateStep(300);
        mFirmwareSpeakerTitle.setText(presenter.getSpeaker().getFriendlyName());
        mFirmwareTitle.setText(getString(R.string.update_checking));
    }

    /**
     * Moves on to the updating screen, which starts with the download.
     */
    @Override
    public void showUpdatingScreen() {
        getFirmwareActivity().openUpdatingScreen(getArguments());
    }

    /**
     * Replaces the title, so the most recent status is the one shown.
     */
    @Override
    public void showStatus(String name) {
        mFirmwareTitle.setText(name);
    }
}
