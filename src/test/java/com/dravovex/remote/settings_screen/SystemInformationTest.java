/*
 * Checks that the system information screen, opened from the settings hub, shows Desk's stored
 * name, model, serial and address, the firmware version, and the primary serial that the hub reads
 * from the speaker at 0x15.
 */
package com.dravovex.remote.settings_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.system_settings_screen.SystemSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * System information, from the settings hub, for the speaker the hub is connected to.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemInformationTest {

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void showsTheConnectedSpeaker() throws Exception {
        SettingsActivity settings = screens.openSettings();
        // the hub has read and stored the primary speaker's serial number before the user goes on
        waitUntil("the primary serial", () -> screens.speaker.getString(0x15).equals(
                SettingsScreens.app().getSqlDeviceManager().getSpeakers().blockingFirst().get(0).getDescription()));
        SystemSettingsActivity system = screens.open(settings, R.id.preference_system, SystemSettingsActivity.class);

        assertEquals("Desk", value(system, R.id.system_speaker_name));
        assertEquals("SP3994", value(system, R.id.system_speaker_model));
        assertEquals("SPK00000A1B2C3", value(system, R.id.system_serial_number));
        assertEquals(screens.speaker.getString(0x15), value(system, R.id.system_master_serial_number));
        assertEquals("127.0.0.1", value(system, R.id.system_ip));
        assertEquals("48.0", value(system, R.id.system_firmware_version));
    }

    private static String value(Activity screen, int row) {
        // Each row is an included layout, and its value is the inner text_preference_value.
        return ((TextView) screen.findViewById(row).findViewById(R.id.text_preference_value)).getText().toString();
    }
}
