package com.dravovex.remote.settings_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.idle;
import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;
import com.dravovex.remote.aboutscreen.AboutActivity;
import com.dravovex.remote.advanced_settings.AdvancedSettingsActivity;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.preferences_screen.PreferencesActivity;
import com.dravovex.remote.speaker_screen.SpeakerActivity;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.support_screen.SupportActivity;
import com.dravovex.remote.system_settings_screen.SystemSettingsActivity;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.volume_settings.VolumeSettingsActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings hub, opened from the main screen's settings icon, against the stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void connectsToTheSpeakerChosenInTheList() throws Exception {
        // the speaker used last is gone from the network; "Desk" (the stand-in) is still stored
        screens.store("Kitchen", "SPK00000FFFF01", "uuid:gone-speaker", "127.0.0.2");
        Preferences.setLastConnectedSpeakerUdn("uuid:gone-speaker");
        SettingsActivity settings = screens.start(SettingsActivity.class, new Intent(SettingsScreens.app(), SettingsActivity.class));
        // The hub clears the last UDN once it gives up on that speaker; the header then shows no
        // speaker.
        waitUntil("the hub to give up on the gone speaker", () -> Preferences.getLastConnectedSpeakerUdn() == null);
        assertEquals(settings.getString(R.string.no_speaker), headerName(settings));

        settings.findViewById(R.id.header_name).performClick();
        idle();
        assertEquals(View.VISIBLE, settings.mListSpeakers.getVisibility());
        int desk = rowOf(settings, "Desk");
        // Passes a null view, with the row position also used as the id.
        settings.mListSpeakers.performItemClick(null, desk, desk);

        // The firmware is recorded only once the connection to Desk is made, so this wait marks
        // its end.
        waitUntil("the connection to Desk", () -> Preferences.getLastSpeakerFirmware() != null);
        assertEquals(SettingsScreens.UDN, Preferences.getLastConnectedSpeakerUdn());
        assertEquals(screens.speaker.getString(0x11), Preferences.getLastSpeakerFirmware());
        assertEquals("Desk", headerName(settings));
        assertEquals(desk, settings.mListSpeakers.getCheckedItemPosition());
        assertTrue(SettingsScreens.app().getSpeakerTcpService().isStarted());

        // the speaker chosen is the stored one: its own screen can remove it
        SpeakerActivity speakerScreen = screens.open(settings, R.id.preference_speaker_settings, SpeakerActivity.class);
        speakerScreen.findViewById(R.id.text_disconnect).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) speakerScreen.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Desk removed", speakerScreen::isFinishing);
        // Reads the database's first emission of the stored list: only Kitchen remains.
        List<Speaker> stored = SettingsScreens.app().getSqlDeviceManager().getSpeakers().blockingFirst();
        assertEquals(1, stored.size());
        assertEquals("Kitchen", stored.get(0).getFriendlyName());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        SettingsActivity settings = screens.openSettings();
        ShadowActivity shadow = shadowOf(settings);

        // Only the speaker and system screens receive the current speaker as Speaker_extra.
        assertOpens(settings, R.id.preference_speaker_settings, SpeakerActivity.class, true);
        assertOpens(settings, R.id.preference_preference, PreferencesActivity.class, false);
        assertOpens(settings, R.id.preference_volume_settings, VolumeSettingsActivity.class, false);
        assertOpens(settings, R.id.preference_system, SystemSettingsActivity.class, true);
        assertOpens(settings, R.id.preference_advanced_settings, AdvancedSettingsActivity.class, false);
        assertOpens(settings, R.id.preference_about, AboutActivity.class, false);
        assertOpens(settings, R.id.send_logs, SupportActivity.class, false);

        // Firmware update starts for a result, with request code 1001 and the speaker as an extra.
        settings.findViewById(R.id.preference_update_firmware).performClick();
        ShadowActivity.IntentForResult firmware = shadow.getNextStartedActivityForResult();
        assertEquals(FirmwareActivity.class.getName(), firmware.intent.getComponent().getClassName());
        assertEquals(1001, firmware.requestCode);
        assertEquals(SettingsScreens.UDN, firmware.intent.<Speaker>getParcelableExtra("Speaker_extra").getUdn());
    }

    @Test
    public void bluetoothPairingAndCableModeGoToTheSpeaker() throws Exception {
        // Bluetooth as the source should make the hub offer pairing; 0x81 at 0x41 leaves cable
        // mode off.
        screens.speaker.set(StandInSpeakerTcp.MODE, 0x09);     // Bluetooth source
        screens.speaker.set(0x41, 0x81);                         // speakers joined wirelessly
        SettingsActivity settings = screens.openSettings();
        View pairing = settings.findViewById(R.id.enable_pairing);
        waitUntil("the pairing entry", () -> pairing.getVisibility() == View.VISIBLE);
        CompoundButton cableMode = settings.findViewById(R.id.switch_cable_mode).findViewById(R.id.switch_view);
        waitUntil("cable mode as the speaker has it", () -> !cableMode.isChecked());
        // the switch sends the speaker's answer back to it after its 500 ms debounce, and that round
        // trip ends before the user's tap, as it does for a user
        long echoed = System.currentTimeMillis() + 1000;
        waitUntil("the switch's echo to the speaker", () -> System.currentTimeMillis() > echoed);

        pairing.performClick();
        // Pairing shows as 15 in the low four bits of MODE, and the pairing entry hides once it is
        // sent.
        waitUntil("Bluetooth pairing at the speaker", () -> (screens.speaker.get(StandInSpeakerTcp.MODE) & 0x0F) == 15);
        assertEquals(View.GONE, pairing.getVisibility());

        cableMode.setChecked(true);
        // Checking the switch must clear the 0x80 bit, leaving exactly 0x01.
        waitUntil("cable mode at the speaker", () -> screens.speaker.get(0x41) == 0x01);
    }

    @Test
    public void addNewSpeakerEndsTheSessionAndStartsOnboarding() throws Exception {
        SettingsActivity settings = screens.openSettings();

        settings.findViewById(R.id.button_add_speaker).performClick();

        Intent onboarding = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        // Adding a speaker finishes the hub and stops the TCP service, as well as starting
        // onboarding.
        assertTrue(settings.isFinishing());
        assertFalse(SettingsScreens.app().getSpeakerTcpService().isStarted());
    }

    /**
     * Clicks one entry, idles so its click handler runs, then checks the next started activity
     * and, for speaker screens, the UDN passed along.
     */
    private void assertOpens(SettingsActivity settings, int entry, Class<?> screen, boolean forSpeaker) throws InterruptedException {
        settings.findViewById(entry).performClick();
        idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (forSpeaker) {
            assertEquals(SettingsScreens.UDN, intent.<Speaker>getParcelableExtra("Speaker_extra").getUdn());
        }
    }

    private static String headerName(SettingsActivity settings) {
        // The header shows the chosen speaker's name in its inner text view.
        return ((TextView) settings.selectedSpeakerTextView.findViewById(R.id.text_view)).getText().toString();
    }

    private static int rowOf(SettingsActivity settings, String name) {
        // Skips list items that are not SpeakerItem rows and fails with the name when no row
        // matches.
        for (int i = 0; i < settings.mListSpeakers.getCount(); i++) {
            Object item = settings.mListSpeakers.getItemAtPosition(i);
            if (item instanceof SpeakerItem && name.equals(((SpeakerItem) item).getSpeaker().getFriendlyName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }
}
