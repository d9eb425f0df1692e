/*
 * Tests the speaker's own screen, opened from the hub's Speaker entry: the values it shows,
 * renaming with its name limits, and removing the speaker. A rename goes to the speaker, then to
 * the screen, then to the database, and each step is awaited separately. Removal must clear the
 * stored speaker and its preferences and stop the TCP service. Dialogs are found as fragments
 * tagged with their class name.
 */
package com.dravovex.remote.speaker_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.app;
import static com.dravovex.remote.settings_screen.SettingsScreens.idle;
import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.settings_screen.SettingsActivity;
import com.dravovex.remote.settings_screen.SettingsScreens;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;
import com.dravovex.remote.util.ValidatorUtil;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speaker's own screen, opened from the settings hub's "Speaker" entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerScreenTest {

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void showsWhatTheSpeakerReported() throws Exception {
        SpeakerActivity screen = openSpeakerScreen();

        // Only the primary serial is awaited, since it comes from the speaker after the screen
        // opens; the other rows are asserted once it shows.
        waitUntil("the primary speaker's serial", () -> screens.speaker.getString(0x15).equals(value(screen, R.id.master_speaker_serial)));
        assertEquals("Desk", value(screen, R.id.speaker_name));
        assertEquals("SPK00000A1B2C3", value(screen, R.id.speaker_serial_number));
        assertEquals("127.0.0.1", value(screen, R.id.speaker_ip));
        assertEquals("48.0", value(screen, R.id.speaker_firmware_version));   // <module>SPK.FW.4800_...
    }

    @Test
    public void renameSetsTheNameOnTheSpeaker() throws Exception {
        SpeakerActivity screen = openSpeakerScreen();
        AlertDialog dialog = dialog(screen, R.id.speaker_name, EditDialogFragment.class);

        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Study");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The new name must reach the speaker's 0x20 string, the screen and the database; each can
        // lag, so each has its own wait.
        waitUntil("the new name at the speaker", () -> "Study".equals(screens.speaker.getString(0x20)));
        waitUntil("the new name on the screen", () -> "Study".equals(value(screen, R.id.speaker_name)));
        waitUntil("the new name stored", () -> "Study".equals(storedSpeakers().get(0).getFriendlyName()));
    }

    @Test
    public void renameTakesOnlyNamesThatFitTheSpeaker() throws Exception {
        AlertDialog dialog = dialog(openSpeakerScreen(), R.id.speaker_name, EditDialogFragment.class);
        EditText name = dialog.findViewById(R.id.edit_name);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Blank names keep OK disabled.
        name.setText("   ");
        assertFalse(ok.isEnabled());
        name.setText("Living room");
        assertTrue(ok.isEnabled());

        // the speaker takes 32 bytes of UTF-8: typing stops there, never inside a character
        name.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        // 36 ASCII letters are cut to 32 bytes, which is 32 chars.
        assertEquals("abcdefghijklmnopqrstuvwxyz012345", name.getText().toString());
        name.setText("ßßßßßßßßßßßßßßßßßß");
        // Each ß is 2 bytes in UTF-8, so 18 are cut to 16.
        assertEquals(16, name.getText().length());
        name.setText("a\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00");
        // Each emoji is 4 bytes and 2 chars: 1 + 7 × 4 = 29 bytes fits, while an eighth would make
        // 33. That leaves 1 + 7 × 2 chars.
        assertEquals(1 + 7 * 2, name.getText().length());
        assertTrue(ok.isEnabled());

        // The validator keeps the same limit: 16 ß are 32 bytes and pass, 17 are 34 and fail, and
        // null fails.
        assertTrue(ValidatorUtil.isValidName("ßßßßßßßßßßßßßßßß"));
        assertFalse(ValidatorUtil.isValidName("ßßßßßßßßßßßßßßßßß"));
        assertFalse(ValidatorUtil.isValidName(null));
    }

    @Test
    public void removeForgetsTheSpeakerAndEndsTheSession() throws Exception {
        SpeakerActivity screen = openSpeakerScreen();
        AlertDialog dialog = dialog(screen, R.id.text_disconnect, ConfirmDialogFragment.class);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Finishing marks the end of the removal; the stored speaker, its URL, the last connected
        // UDN and the TCP service must all be gone by then.
        waitUntil("the screen to close", screen::isFinishing);
        assertTrue(storedSpeakers().isEmpty());
        assertNull(Preferences.getSpeakerUrl(SettingsScreens.UDN));
        assertNull(Preferences.getLastConnectedSpeakerUdn());
        assertFalse(app().getSpeakerTcpService().isStarted());
    }

    private SpeakerActivity openSpeakerScreen() throws InterruptedException {
        SettingsActivity settings = screens.openSettings();
        return screens.open(settings, R.id.preference_speaker_settings, SpeakerActivity.class);
    }

    private static AlertDialog dialog(SpeakerActivity screen, int row, Class<? extends DialogFragment> type) throws InterruptedException {
        screen.findViewById(row).performClick();
        // idle commits the dialog fragment's transaction, so the tag lookup finds it.
        idle();
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(type.getName());
        return (AlertDialog) fragment.getDialog();
    }

    private static String value(SpeakerActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.text_preference_value)).getText().toString();
    }

    private static List<Speaker> storedSpeakers() {
        // blockingFirst gives the database's current list.
        return app().getSqlDeviceManager().getSpeakers().blockingFirst();
    }
}
