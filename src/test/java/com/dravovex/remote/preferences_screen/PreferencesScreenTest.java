package com.dravovex.remote.preferences_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.settings_screen.SettingsActivity;
import com.dravovex.remote.settings_screen.SettingsScreens;
import com.dravovex.remote.standby_settings.StandByActivity;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.ui.widgets.CheckableFrameLayout;

import java.util.function.IntPredicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The preferences screen, opened from the settings hub: each switch shows what the speaker holds
 * and sends a change back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenTest {

    private static final int UI_FLAGS = 0x43;
    private static final int MASTER_SLAVE = 0x41;

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void eachSwitchShowsTheSpeakerAndChangesIt() throws Exception {
        screens.speaker.set(UI_FLAGS, 0xC1);                          // lights don't fade out, no sounds
        screens.speaker.set(MASTER_SLAVE, 0x81);                      // joined wirelessly
        screens.speaker.set(StandInSpeakerTcp.MODE, 0x20 | 0x02);     // right primary, never standby
        // Opens the preferences only after the hub shows "never", so the app already holds the
        // mode when the screen starts.
        PreferencesActivity screen = openPreferencesOnceTheModeShows(R.string.auto_standby_never);

        // what the app holds of the speaker shows at once, the rest once the speaker answers; the
        // sounds' answer comes last, and a user's first tap comes after it
        assertEquals(screen.getString(R.string.auto_standby_never), summary(screen, R.id.preference_standby_mode));
        // The inverse switch reads off because the preloaded MODE value 0x22 lacks bit 0x40, which
        // the last change below sets.
        assertFalse(isChecked(screen, R.id.switch_inverse_lr));
        waitUntil("the speaker's settings", () -> !isChecked(screen, R.id.switch_led_fade_out)
                && !isChecked(screen, R.id.switch_audio_feedback) && !isChecked(screen, R.id.switch_cable_mode));
        // Checked here, since 0xC1 leaves bit 0x02 clear; turning this switch off below sets that
        // bit.
        assertTrue(isChecked(screen, R.id.switch_led_standby));

        // Each change clears or sets one bit, starting from UI_FLAGS 0xC1: fade-out on clears 0x01
        // to give 0xC0, standby light off sets 0x02 to give 0xC2, and sounds on clears 0x40 to
        // give 0x82.
        change(screen, R.id.switch_led_fade_out, true, UI_FLAGS, value -> (value & 0x01) == 0);
        change(screen, R.id.switch_led_standby, false, UI_FLAGS, value -> (value & 0x02) != 0);
        change(screen, R.id.switch_audio_feedback, true, UI_FLAGS, value -> (value & 0x40) == 0);
        // Cable mode drops the 0x80 bit of 0x81, leaving exactly 0x01.
        change(screen, R.id.switch_cable_mode, true, MASTER_SLAVE, value -> value == 0x01);
        change(screen, R.id.switch_inverse_lr, true, StandInSpeakerTcp.MODE, value -> (value & 0x40) != 0);
        // each change kept the others
        assertEquals(0x80 | 0x02, screens.speaker.get(UI_FLAGS));
        assertEquals(0x40 | 0x20 | 0x02, screens.speaker.get(StandInSpeakerTcp.MODE));
    }

    @Test
    public void lightsAndSoundsNeedFirmware305() throws Exception {
        // Code 0x11 is the speaker string the app reads its firmware from; 0304 sits just below
        // the 0305 in the test's name.
        screens.setSpeakerString(0x11, "<module>SPK.FW.0304_190101.R</module>");
        PreferencesActivity older = openPreferences();
        assertEquals(View.GONE, older.findViewById(R.id.layout_do_not_disturb).getVisibility());

        // Closes the first screens so the second opening starts over and reads the newer firmware
        // string.
        screens.closeScreens();
        screens.setSpeakerString(0x11, "<module>SPK.FW.0305_190101.R</module>");
        PreferencesActivity current = openPreferences();
        assertEquals(View.VISIBLE, current.findViewById(R.id.layout_do_not_disturb).getVisibility());
    }

    @Test
    public void autoStandbyOpensItsScreenWhichSetsTheSpeaker() throws Exception {
        PreferencesActivity screen = openPreferencesOnceTheModeShows(R.string.auto_standby_20);
        StandByActivity standby = screens.open(screen, R.id.preference_standby_mode, StandByActivity.class);
        CheckableFrameLayout after60 = standby.findViewById(R.id.standby_60);
        assertTrue(((CheckableFrameLayout) standby.findViewById(R.id.standby_20)).isChecked());

        after60.performClick();

        // The 60-minute choice must land in the 0x30 field of MODE as 0x10.
        waitUntil("60 minutes at the speaker", () -> (screens.speaker.get(StandInSpeakerTcp.MODE) & 0x30) == 0x10);
        assertTrue(after60.isChecked());
        // Masking out the 0x30 field checks that the rest of MODE reads 0x02 after the choice.
        assertEquals(0x02, screens.speaker.get(StandInSpeakerTcp.MODE) & 0xCF);
    }

    /**
     * The user goes on once the app holds the speaker's mode, as the settings screen shows.
     */
    private PreferencesActivity openPreferencesOnceTheModeShows(int standbySummary) throws InterruptedException {
        // Goes through the hub rather than starting the activity directly, since that is how the
        // app reaches the mode before the preferences open.
        SettingsActivity settings = screens.openSettings();
        waitUntil("the speaker's mode", () -> settings.getString(standbySummary).equals(summary(settings, R.id.preference_standby_mode)));
        // Without the wait on the summary, the preferences could open before the mode arrives and
        // show a stale standby summary.
        return screens.open(settings, R.id.preference_preference, PreferencesActivity.class);
    }

    /**
     * For tests that do not depend on the mode having arrived.
     */
    private PreferencesActivity openPreferences() throws InterruptedException {
        SettingsActivity settings = screens.openSettings();
        return screens.open(settings, R.id.preference_preference, PreferencesActivity.class);
    }

    /**
     * Sets the switch, polls until the speaker's stored value for code passes atSpeaker, then
     * checks the switch still shows on, so the speaker's reply did not flip it back.
     */
    private void change(PreferencesActivity screen, int id, boolean on, int code, IntPredicate atSpeaker) throws InterruptedException {
        switchOf(screen, id).setChecked(on);
        // The resource entry name of the switch labels the wait, so a timeout names the switch
        // that failed.
        waitUntil(screen.getResources().getResourceEntryName(id) + " at the speaker", () -> atSpeaker.test(screens.speaker.get(code)));
        assertEquals(on, isChecked(screen, id));
    }

    private static CompoundButton switchOf(PreferencesActivity screen, int id) {
        // Each preference row is a container; the toggle itself is its inner switch_view.
        return screen.findViewById(id).findViewById(R.id.switch_view);
    }

    private static boolean isChecked(PreferencesActivity screen, int id) {
        return switchOf(screen, id).isChecked();
    }

    private static String summary(Activity screen, int id) {
        // The summary sits in the row's inner summary view; the hub and the preferences screen
        // share this row layout.
        return ((TextView) screen.findViewById(id).findViewById(R.id.summary)).getText().toString();
    }
}
