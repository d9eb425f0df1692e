/*
 * Shows one speaker's system information in six PreferenceItemView rows. The speaker is read from
 * the intent when the presenter is built. onCreate binds the rows and then asks the presenter to
 * fill them once through the ISystemSettingsView calls. Nothing refreshes the rows afterwards,
 * since the presenter is called only from onCreate.
 */
package com.dravovex.remote.system_settings_screen;

import android.os.Bundle;
import android.view.View;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.ui.widgets.PreferenceItemView;

/**
 * System information of the speaker passed under "Speaker_extra": name, model, serial numbers,
 * network address and firmware version.
 */
public class SystemSettingsActivity extends BaseActivity<ISystemSettingsView, SystemSettingsPresenter> implements ISystemSettingsView {

    private PreferenceItemView speakerName;
    private PreferenceItemView model;
    private PreferenceItemView serialNumber;
    private PreferenceItemView masterSerialNumber;
    private PreferenceItemView ipAddress;
    private PreferenceItemView firmwareVersion;

    @Override
    protected SystemSettingsPresenter createPresenter() {
        // A missing extra gives null, and the presenter then shows dashes in every row.
        Speaker speaker = getIntent().getParcelableExtra("Speaker_extra");
        return new SystemSettingsPresenter(speaker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        speakerName = findViewById(R.id.system_speaker_name);
        model = findViewById(R.id.system_speaker_model);
        serialNumber = findViewById(R.id.system_serial_number);
        masterSerialNumber = findViewById(R.id.system_master_serial_number);
        ipAddress = findViewById(R.id.system_ip);
        firmwareVersion = findViewById(R.id.system_firmware_version);
        findViewById(R.id.back_arrow_icon).setOnClickListener(view -> onBackPressed());
        // Called only after every row is bound, since each show method writes to one of these
        // fields.
        presenter.showSpeakerInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so this pair of animations applies to the closing of this screen.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    public void showSpeakerName(String name) {
        speakerName.setAttributeValue(name);
    }

    @Override
    public void showModel(String modelName) {
        model.setAttributeValue(modelName);
    }

    @Override
    public void showSerialNumber(String number) {
        serialNumber.setAttributeValue(number);
    }

    @Override
    public void showMasterSerialNumber(String number) {
        // Visibility is set first, so null hides the row and a value appears in a row that is
        // visible.
        masterSerialNumber.setVisibility(number == null ? View.GONE : View.VISIBLE);
        masterSerialNumber.setAttributeValue(number);
    }

    @Override
    public void showIpAddress(String address) {
        ipAddress.setAttributeValue(address);
    }

    @Override
    public void showFirmwareVersion(String version) {
        firmwareVersion.setAttributeValue(version);
    }
}
