/*
 * Decides whether the speaker needs a firmware update, a country change, or neither, and fits the
 * screen to that answer. setUpUi compares the firmware info held by FirmwareActivity with the
 * speaker's version, settles the region from Preferences or a looked-up country, and sets
 * needFirmwareUpdate, needCountryUpdate and needUpdate, which the confirm button then reads.
 * Confirm either goes back, runs permission, storage and battery checks before opening the connect
 * screen, or reports an error; the location button opens the country picker, whose choice comes
 * back through Preferences.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareStatusPresenter;
import com.dravovex.remote.firmware.views.IFirmwareStatusView;
import com.dravovex.remote.playback.player.management.CountryVersion;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.util.GetUserCountryTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirmwareStatusFragment extends FirmwareBaseFragment<IFirmwareStatusView, FirmwareStatusPresenter> implements IFirmwareStatusView {

    @BindView(R.id.firmware_speaker_title) TextView mFirmwareSpeakerTitle;
    @BindView(R.id.firmware_title) TextView mFirmwareTitle;
    @BindView(R.id.current_firmware_value) TextView mCurrentFirmwareValue;
    @BindView(R.id.new_firmware_ver_box) RelativeLayout mNewFirmwareVerBox;
    @BindView(R.id.new_firmware_value) TextView mNewFirmwareValue;
    @BindView(R.id.new_firmware_info_icon) ImageView mNewFirmwareInfoIcon;
    @BindView(R.id.region_title) TextView mRegionTitle;
    @BindView(R.id.region_value) TextView mRegionValue;
    @BindView(R.id.cancel_button) Button mCancelButton;
    @BindView(R.id.confirm_button) Button mConfirmButton;
    @BindView(R.id.location_button) Button mLocationButton;

    /**
     * Null until setUpUi runs; the confirm handler unboxes them, so it relies on setUpUi having
     * filled them first.
     */
    private Boolean needUpdate, needFirmwareUpdate, needCountryUpdate;
    private String speakerName, newVersion, region, regionCode;
    private final Logger upgradeLogger = LoggerFactory.getLogger("upgrade_logger");

    @Override
    protected void setUpUi() {
        upgradeLogger.debug("FirmwareStatusFragment setUpUI");

        // Saves 100 as the last update step; FirmwareFinishFragment later compares the stored step
        // with 801.
        Preferences.setLastUpdateStep(100);

        String speakerUDN = presenter.getSpeaker().getUdn();
        upgradeLogger.debug("speakerUdn = " + speakerUDN);

        speakerName = presenter.getSpeaker().getFriendlyName();
        mFirmwareSpeakerTitle.setText(speakerName);

        GetFirmwareJsonTask.FirmwareInfoDto infoDto = getFirmwareActivity().getFirmwareInfo();
        // Without firmware info the new version is 0, so an update is flagged only if the parsed
        // speaker version is below 0.
        int newFirmwareVersion = infoDto != null ? infoDto.getVersion() : 0;
        newVersion = FirmwareUtils.formatVersionString(String.valueOf(newFirmwareVersion));
        upgradeLogger.debug("newVersion = " + newFirmwareVersion);

        String rawSpeakerVersion = presenter.getSpeaker().getFirmware();
        upgradeLogger.debug("rawCurrentVersion = " + rawSpeakerVersion);
        int speakerVersion = FirmwareUtils.parseVersionCode(rawSpeakerVersion);
        upgradeLogger.debug("speakerVersion = " + speakerVersion);

        // E.g. new 120 against speaker 115 gives true; an equal or older new version gives false.
        needFirmwareUpdate = (newFirmwareVersion > speakerVersion);
        upgradeLogger.debug("setUpUI mNeedFirmwareUpdate: " + needFirmwareUpdate);

        Preferences.setSpeakerNeedUpdate(needFirmwareUpdate);

        GetUserCountryTask.UserInfoDto userInfoDto = getFirmwareActivity().getUserInfo();

        region = Preferences.getUserLocation();
        regionCode = Preferences.getUserLocationCode();
        // A saved non-empty region wins; otherwise the looked-up country and its code replace
        // both, so getUserInfo() must be non-null in that case. Whatever results, even null, is
        // written back to Preferences.
        if(region == null || region.isEmpty()) {
            region = userInfoDto.getCountry();
            regionCode = userInfoDto.getCountryCode();
        }
        Preferences.setUserLocation(region);
        Preferences.setUserLocationCode(regionCode);
        upgradeLogger.debug("mRegion = " + region);
        upgradeLogger.debug("mRegionCode = " + regionCode);

        if (region != null) {
            mRegionValue.setText(region);
            // Line count is only known after layout
            mRegionValue.post(this::updateRegionTitle);
        }

        // If both saved and looked-up names are null, the region is treated as not Japan; the null
        // check above guards only the label.
        if ("Japan".equals(region)) {
            upgradeLogger.debug("mRegion.equals(JAPAN)");
            // The cancel button hidden here is made visible again in the needUpdate branch below,
            // so for Japan it stays hidden only when no update is needed.
            mCancelButton.setVisibility(View.GONE);
        }

        int versionCode = CountryVersion.toVersionCode(presenter.getSpeaker().getDetail());
        upgradeLogger.debug("country = " + versionCode);

        needCountryUpdate = false;

        // Japan expects version code -126 and every other region, null included, expects -127; any
        // mismatch flags a country update. E.g. "Japan" with -127 gives true, "France" with -127
        // gives false.
        if ("Japan".equals(region) && (versionCode != -126)) {
            needCountryUpdate = true;
        }

        if (!"Japan".equals(region) && (versionCode != -127)) {
            needCountryUpdate = true;
        }

        upgradeLogger.debug("setUpUI mNeedCountryUpdate: " + needCountryUpdate);

        Preferences.setSpeakerNeedChangeCountry(needCountryUpdate);

        // Either reason alone is enough to offer the update.
        needUpdate = needFirmwareUpdate || needCountryUpdate;

        upgradeLogger.debug("setUpUI mNeedUpdate: " + needUpdate);

        if (needUpdate) {
            mFirmwareTitle.setText(R.string.update_status_title);
            mConfirmButton.setText(R.string.update);
            mCancelButton.setText(R.string.not_now);
            mCancelButton.setVisibility(View.VISIBLE);
            // The new-version row appears only for a firmware update; a country-only change hides
            // it.
            if (needFirmwareUpdate) {
                mNewFirmwareValue.setText(newVersion);
                mNewFirmwareVerBox.setVisibility(View.VISIBLE);
            } else {
                mNewFirmwareVerBox.setVisibility(View.GONE);
            }
        } else {
            mFirmwareTitle.setText(R.string.up_to_date_title);
            mNewFirmwareVerBox.setVisibility(View.GONE);
            mConfirmButton.setText(R.string.finish);
            mCancelButton.setVisibility(View.GONE);
        }
        // Shows the raw speaker string through getDisplayVersion, not the parsed code used for the
        // comparison above.
        mCurrentFirmwareValue.setText(FirmwareUtils.getDisplayVersion(rawSpeakerVersion));
    }

    @Override
    protected FirmwareStatusPresenter createPresenter() {
        final FirmwareActivity firmwareActivity = getFirmwareActivity();
        return new FirmwareStatusPresenter(
                firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    @OnClick(R.id.cancel_button)
    public void onMCancelButtonClicked() {
        getFirmwareActivity().onBackPressed();
    }

    @OnClick(R.id.confirm_button)
    public void onMConfirmButtonClicked() {
        // With nothing to update the confirm button just goes back.
        if (!needUpdate) {
            getFirmwareActivity().onBackPressed();
        } else {
            if (needFirmwareUpdate) {
                // Checks run in the order permission, storage space, battery, and the first
                // failure stops the chain; only when all pass does the connect screen open.
                boolean storagePermissionReady = getFirmwareActivity().hasStoragePermissions();
                upgradeLogger.debug("storagePermissionReady = " + storagePermissionReady);
                if (storagePermissionReady) {
                    boolean storageReady = getFirmwareActivity().hasStorageSpace();
                    upgradeLogger.debug("storageReady = " + storageReady);
                    if (storageReady) {
                        boolean batteryReady = getFirmwareActivity().isBatterySufficient();
                        upgradeLogger.debug("batteryReady = " + batteryReady);
                        if (batteryReady) {
                            getFirmwareActivity().openConnectScreen(createEmptyBundle());
                        } else {
                            upgradeLogger.debug("Battery Not Ready");
                            // Arguments are replaced with a fresh bundle before the error pair is
                            // reported; storage failure uses 101 and 411, battery failure 102 and
                            // 413.
                            setArguments(createEmptyBundle());
                            onUpdateError(102, 413);
                        }
                    } else {
                        upgradeLogger.debug("Storage Not Ready");
                        setArguments(createEmptyBundle());
                        onUpdateError(101, 411);
                    }
                } else {
                    upgradeLogger.debug("Storage Not Ready with No Permission");
                    // Without permission no further check runs here; the activity takes over with
                    // the permission request.
                    getFirmwareActivity().requestStoragePermission(createEmptyBundle());
                }
            } else {
                // A country-only change skips the storage and battery checks.
                getFirmwareActivity().openConnectScreen(createEmptyBundle());
            }
        }
    }

    @OnClick(R.id.location_button)
    public void onMLocationButtonClicked() {
        getFirmwareActivity().openLocationScreen(createEmptyBundle());
    }

    @OnClick(R.id.new_firmware_info_icon)
    public void onMNewFirmwareInfoIconClicked() {
        // Each note is formatted with update_note_point, one newline follows only if there was at
        // least one note, and the description comes last; e.g. two notes give note, note, newline,
        // description.
        StringBuilder updateNotes = new StringBuilder();

        String[] updateNotesArray = getFirmwareActivity().getFirmwareInfo().getNotes();
        for (String updateNote : updateNotesArray) {
            updateNotes.append(String
                    .format(getString(R.string.update_note_point), updateNote));
        }

        if (updateNotesArray.length != 0) updateNotes.append("\n");

        updateNotes.append(getFirmwareActivity().getFirmwareInfo().getDescription());

        AlertDialogFragment.newStringInstance(getString(R.string.update_info_title),
                updateNotes.toString(), getString(R.string.update_info_ok))
                .show(getFragmentManager(), AlertDialogFragment.class.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the presenter to log the speaker's country version after the base class's
        // onViewCreated has run.
        presenter.logCountryVersion();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_status;
    }

    /**
     * Posted from setUpUi so getLineCount() reflects the laid-out text; a region that wraps past
     * one line moves onto a second line of the title and the value is blanked, while a single line
     * leaves both as set.
     */
    private void updateRegionTitle() {
        int numOfLine = mRegionValue.getLineCount();
        upgradeLogger.debug("numOfLine = " + numOfLine);
        if (numOfLine > 1) {
            String regionText = getString(R.string.location_title) + "\n" + region;
            mRegionTitle.setText(regionText);
            mRegionValue.setText("");
        }
    }
}
