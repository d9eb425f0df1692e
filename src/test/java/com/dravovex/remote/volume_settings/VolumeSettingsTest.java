package com.dravovex.remote.volume_settings;

import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.settings_screen.SettingsActivity;
import com.dravovex.remote.settings_screen.SettingsScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Volume settings, opened from the settings hub, against the stand-in speaker: the limit (0x3D),
 * the balance (0x26) and the step of the phone's volume keys.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeSettingsTest {

    /**
     * Speaker register numbers, read and written through screens.speaker.
     */
    private static final int LIMIT = 0x3D;
    private static final int BALANCE = 0x26;

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void setsLimitBalanceAndStepAndShowsTheSpeakersValues() throws Exception {
        // 0x80 | 50 is 0xB2: the switch must show checked, with the slider at 50.
        screens.speaker.set(LIMIT, 0x80 | 50);
        screens.speaker.set(BALANCE, 0x80 | 22);
        SettingsActivity settings = screens.openSettings();
        VolumeSettingsActivity volume = screens.open(settings, R.id.preference_volume_settings, VolumeSettingsActivity.class);
        waitUntil("the speaker's limit and balance", () -> bar(volume, R.id.seek_bar_volume_limit).getProgress() == 50
                && bar(volume, R.id.seek_bar_balance).getProgress() == 22);
        assertTrue(limitSwitch(volume).isChecked());

        // Switching off clears only the top bit, taking the register from 0xB2 to 50.
        limitSwitch(volume).performClick();
        waitUntil("the limit off at the speaker", () -> screens.speaker.get(LIMIT) == 50);
        // Releasing the slider at 70 turns the limit back on: 0x80 | 70 is 0xC6.
        release(bar(volume, R.id.seek_bar_volume_limit), 70);
        waitUntil("limit 70, on, at the speaker", () -> screens.speaker.get(LIMIT) == (0x80 | 70));
        release(bar(volume, R.id.seek_bar_balance), 40);
        waitUntil("balance 40 at the speaker", () -> screens.speaker.get(BALANCE) == (0x80 | 40));
        // Step progress 4 must be stored and shown as 5, one more than the slider position.
        release(bar(volume, R.id.seek_bar_volume_step), 4);
        assertEquals(5, Preferences.getVolumeStepForHardwareButtons());
        assertEquals(volume.getString(R.string.volume_step_value, 5), text(volume, R.id.text_volume_step));

        // changed at the speaker: the screen shows it when opened again
        screens.speaker.set(LIMIT, 12);
        screens.speaker.set(BALANCE, 0x80 | 35);
        volume.onBackPressed();
        VolumeSettingsActivity again = screens.open(settings, R.id.preference_volume_settings, VolumeSettingsActivity.class);
        waitUntil("the new limit and balance", () -> bar(again, R.id.seek_bar_volume_limit).getProgress() == 12
                && bar(again, R.id.seek_bar_balance).getProgress() == 35);
        assertFalse(limitSwitch(again).isChecked());
        // Balance progress 35 must read as right by 5.
        assertEquals(again.getString(R.string.balance_right, 5), text(again, R.id.text_balance));
        // The step comes from the phone's Preferences, not the speaker, so it stays at 4.
        assertEquals(4, bar(again, R.id.seek_bar_volume_step).getProgress());
    }

    /** The user lets go of the slider at a value. */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress from code ends no touch, so the stop-tracking callback, through which the
        // test expects the change to be sent, is called by hand via the shadow.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static SeekBar bar(VolumeSettingsActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static CompoundButton limitSwitch(VolumeSettingsActivity activity) {
        // The switch is nested inside the limit row and is found by a second lookup in that row.
        return activity.findViewById(R.id.switch_volume_limit).findViewById(R.id.switch_view);
    }

    private static String text(VolumeSettingsActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
