/*
 * Runs FirmwareActivity on a speaker handed in through its intent, with no network speaker, to
 * check the location flow and the phone-side checks. setUp puts version 1805 into the shared
 * firmware info as the latest, so a speaker at 1805 shows as up to date and one at 1704 as due for
 * an update. tearDown puts a blank info object back. Each test drives the main looper itself
 * through idle and reads the fragment shown in frame_source_content.
 */
package com.dravovex.remote.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.fragments.FirmwareAlertFragment;
import com.dravovex.remote.firmware.fragments.FirmwareLocationFragment;
import com.dravovex.remote.firmware.fragments.FirmwareStatusFragment;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The firmware screens that need no speaker: the location list and the phone checks before an
 * update (storage permission, 100 MB free, battery).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareScreensTest {

    private Application app;
    /**
     * Built by open, and tearDown always tears it down, so every test must call open.
     */
    private ActivityController<FirmwareActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UpnpServiceHost.register(app);
        // Reuses the Wi-Fi helper of FirmwareUpdateTest so the activity sees a connected Wi-Fi
        // network.
        FirmwareUpdateTest.connectWifi(app);
        // Both storage permissions are granted, so the permission check passes and the later
        // checks are reached.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the latest firmware as the start-up fetch leaves it
        FirmwareJsonInfoDump.INSTANCE.setInfo(new Gson().fromJson(
                "{\"version\":1805,\"url\":\"\",\"note\":[],\"desc\":\"\"}", GetFirmwareJsonTask.FirmwareInfoDto.class));
        Preferences.setUserLocation("United Kingdom");
        Preferences.setUserLocationCode("GB");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        UpnpServiceHost.stop();
        // FirmwareJsonInfoDump is one shared instance, so it is reset to an empty dto rather than
        // left at 1805.
        FirmwareJsonInfoDump.INSTANCE.setInfo(new GetFirmwareJsonTask.FirmwareInfoDto());
    }

    @Test
    public void locationPickedFromListDecidesTheCountryUpdate() {
        open(1805);
        Fragment status = shown(FirmwareStatusFragment.class);
        // The speaker at 1805 matches the latest version and is an international one for a phone
        // in the United Kingdom, so the status reads up to date.
        assertEquals(app.getString(R.string.up_to_date_title), text(status, R.id.firmware_title));

        status.getView().findViewById(R.id.location_button).performClick();
        idle();
        // the phone turns: the screen is made again on the location list
        controller.recreate();
        idle();
        Fragment locations = shown(FirmwareLocationFragment.class);
        ((SearchView) locations.getView().findViewById(R.id.location_search_view)).setQuery("jap", false);
        idle();
        RecyclerView list = locations.getView().findViewById(R.id.recycler_locations);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Picking a country opens a confirm dialog; the location code is asserted only after its
        // positive button is pressed.
        DialogFragment confirm = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("JP", Preferences.getUserLocationCode());
        status = shown(FirmwareStatusFragment.class);
        assertEquals("Japan", text(status, R.id.region_value));
        // With the phone now in Japan and the speaker still international, the status offers an
        // update even though the version is current.
        assertEquals(app.getString(R.string.update_status_title), text(status, R.id.firmware_title));
    }

    @Test
    public void phoneChecksNeedHundredMegabytesAndBatteryAndStopAtTheFirstFailure() {
        // A speaker at 1704 is older than 1805, so the confirm button below starts the phone
        // checks.
        open(1704);
        FirmwareActivity activity = controller.get();
        // 24,414 blocks of 4,096 bytes are 99.99 MB, one more block makes 100
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 30000, 24414, 24414);
        // 24,414 × 4,096 is 99,999,744 bytes and 24,415 × 4,096 is 100,003,840, so the limit falls
        // between the two. The second registration stays in place for the click below.
        assertFalse(activity.hasStorageSpace());
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 30000, 24415, 24415);
        assertTrue(activity.hasStorageSpace());

        // The needed charge depends on charging: at least 10 percent while charging and at least
        // 40 percent otherwise, each tried just below and exactly at the limit.
        battery(9, true);
        assertFalse(activity.isBatterySufficient());
        battery(10, true);
        assertTrue(activity.isBatterySufficient());
        battery(39, false);
        assertFalse(activity.isBatterySufficient());
        battery(40, false);
        assertTrue(activity.isBatterySufficient());

        // Storage and permissions now pass, so 39 percent while unplugged is the first check to
        // fail and decides the alert.
        battery(39, false);
        shown(FirmwareStatusFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        idle();
        Fragment alert = shown(FirmwareAlertFragment.class);
        assertEquals(app.getString(R.string.error_battery_title), text(alert, R.id.firmware_alert_title));
        // The alert text ends with the code 413.
        assertTrue(text(alert, R.id.firmware_alert_text).endsWith("413"));
    }

    private void open(int speakerVersion) {
        // Builds a speaker whose version number is set inside the module string the activity reads
        // it from; setup brings the activity to resumed.
        Speaker speaker = new Speaker("Desk", "SPK00000A1B2C3");
        speaker.setUdn("uuid:standin-speaker-1");
        speaker.setFirmware("<module>SPK.FW." + speakerVersion + "_190715.R</module>");
        speaker.setDetail("International");
        controller = Robolectric.buildActivity(FirmwareActivity.class,
                new Intent(app, FirmwareActivity.class).putExtra("Speaker_extra", speaker)).setup();
    }

    private void battery(int level, boolean charging) {
        // Sent as a sticky broadcast, so a later query for ACTION_BATTERY_CHANGED returns it. A
        // scale of 100 makes the level a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    private <F extends Fragment> F shown(Class<F> type) {
        // Does not wait: callers idle the looper first, so the fragment must already be the
        // resumed one in the content frame.
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_source_content);
        assertTrue(type.getSimpleName() + " expected, not " + fragment, type.isInstance(fragment) && fragment.isResumed());
        return type.cast(fragment);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including fragment transactions posted by
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
