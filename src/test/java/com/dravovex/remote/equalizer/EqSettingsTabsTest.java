/*
 * Drives the equalizer screen of a newly created profile through the shared EqScreens rule. Each
 * test taps, toggles or drags one control at a time, then polls the speaker's registers until the
 * matching value arrives, so every step proves its own send. The profile is then saved through the
 * name dialog and read back from the database by that name. Several controls share the bit flags
 * in register 0x27, so the checks either mask it or compare the whole byte after each change.
 */
package com.dravovex.remote.equalizer;

import static com.dravovex.remote.equalizer.EqScreens.answerDialog;
import static com.dravovex.remote.equalizer.EqScreens.drag;
import static com.dravovex.remote.equalizer.EqScreens.profileNamed;
import static com.dravovex.remote.equalizer.EqScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.dravovex.remote.R;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The basic and the expert tab of the EQ screen on a new profile: each change reaches the
 * speaker, and saving stores the profile in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class EqSettingsTabsTest {

    /**
     * Shared by both tests; it supplies the main screen, the equalizer screen and the speaker
     * register view read through speaker and speakerEq.
     */
    @Rule
    public final EqScreens screens = new EqScreens();

    /**
     * Opens the main screen, goes to the equalizer through its icon and starts a new profile. It
     * returns only once the fragment tagged "basic" exists, so callers can look up that tab's
     * views straight away.
     */
    private EqualizerModeActivity newProfile() throws Exception {
        EqualizerModeActivity eq = screens.open(screens.openMain(), R.id.equalizer_icon, EqualizerModeActivity.class);
        eq.findViewById(R.id.button_create_new_profile).performClick();
        waitUntil("the basic tab", () -> eq.getSupportFragmentManager().findFragmentByTag("basic") != null);
        return eq;
    }

    @Test
    public void basicTabSendsEachChangeAndSaves() throws Exception {
        EqualizerModeActivity eq = newProfile();

        eq.findViewById(R.id.button_desk_mode).performClick();
        // Desk placement is checked by the 0x01 bit of 0x27 alone, so the mask ignores whatever
        // other flags the new profile starts with.
        waitUntil("desk placement", () -> (screens.speaker.get(0x27) & 0x01) != 0);
        assertEquals(View.VISIBLE, eq.findViewById(R.id.linear_desk).getVisibility());
        drag(eq.findViewById(R.id.seek_bar_distance_to_table), 9);
        waitUntil("desk distance", () -> screens.speakerEq(0x28) == 9);
        drag(eq.findViewById(R.id.seek_bar_distance_to_wall), 3);
        // A wall distance also sets the 0x02 flag of 0x27, so the value at 0x29 and the flag are
        // awaited together.
        waitUntil("wall distance with the wall flag", () -> screens.speakerEq(0x29) == 3 && (screens.speaker.get(0x27) & 0x02) != 0);
        drag(eq.findViewById(R.id.seek_bar_room), 2);
        // The speaker value is not the slider position: position 2 arrives at 0x2A as 6, and the
        // saved room reads 6 as well.
        waitUntil("room", () -> screens.speakerEq(0x2A) == 6);
        eq.findViewById(R.id.button_extra).performClick();
        // Extra bass is read from the two bits 0x30; after the click they must be 0x10, with the
        // lower bit set and the upper one clear.
        waitUntil("extra bass", () -> (screens.speaker.get(0x27) & 0x30) == 0x10);

        ((CompoundButton) eq.findViewById(R.id.switch_subwoofer)).setChecked(true);
        waitUntil("the subwoofer", () -> (screens.speaker.get(0x27) & 0x08) != 0);
        // Once the subwoofer is on, the less-bass button is disabled.
        assertFalse(eq.findViewById(R.id.button_less).isEnabled());
        drag(eq.findViewById(R.id.seek_bar_balance), 4);
        // One balance position sets two registers: position 4 writes 11 to 0x2B and 10 to 0x2C,
        // which the snapshot later reports as the subwoofer balance and cutoff.
        waitUntil("balance", () -> screens.speakerEq(0x2B) == 11 && screens.speakerEq(0x2C) == 10);
        drag(eq.findViewById(R.id.seek_bar_subwoofer_volume), 12);
        waitUntil("subwoofer volume", () -> screens.speakerEq(0x2D) == 12);

        eq.findViewById(R.id.button_save).performClick();
        // The name typed into the edit dialog is the key that profileNamed later looks the profile
        // up by; the positive button saves it.
        answerDialog(eq, EditDialogFragment.class.getName(), "Desk", DialogInterface.BUTTON_POSITIVE);
        waitUntil("the saved profile", () -> profileNamed("Desk") != null);
        EqSettingsSnapshot saved = profileNamed("Desk").getSnapshot();
        // The stored mode byte must equal whatever 0x27 holds at the speaker, so every flag set
        // above is saved as one value.
        assertEquals(screens.speaker.get(0x27), saved.getModeSettings().getValue());
        assertEquals(9, saved.getDistanceFromDesk());
        assertEquals(3, saved.getDistanceFromWall());
        assertEquals(6, saved.getRoom());
        assertEquals(11, saved.getSubwooferBalance());
        assertEquals(10, saved.getSubwooferCutoff());
        assertEquals(12, saved.getSubwooferVolume());
        // from now on the screen works on the stored profile, so a second save stores no copy
        long stored = profileNamed("Desk").getProfileId();
        // Waits until the speaker service's current profile id equals the id of the stored row.
        waitUntil("the stored profile in use", () -> EqScreens.app().getSpeakerTcpService().getCurrentProfileId() == stored);

        // the saved profile is the applied one: leaving asks nothing and keeps it on the speaker
        eq.findViewById(R.id.back_arrow_icon).performClick();
        EqScreens.idle();
        // No confirm dialog appears on leaving, and the activity finishes at once.
        assertNull(eq.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName()));
        assertTrue(eq.isFinishing());
        // The desk distance and the mode byte stay on the speaker after the screen closes.
        assertEquals(9, screens.speakerEq(0x28));
        assertEquals(saved.getModeSettings().getValue(), screens.speaker.get(0x27));
    }

    @Test
    public void expertTabSendsEachChangeAndSaves() throws Exception {
        EqualizerModeActivity eq = newProfile();
        ((TabHost) eq.findViewById(android.R.id.tabhost)).setCurrentTabByTag("expert");
        // Switching tabs by tag creates the expert fragment after a delay, so its views are looked
        // up only after the fragment is found.
        waitUntil("the expert tab", () -> eq.getSupportFragmentManager().findFragmentByTag("expert") != null);

        // the new profile: bit 7 and phase correction
        ((CompoundButton) eq.findViewById(R.id.switch_desktop_mode)).setChecked(true);
        // The new profile's byte is 0x80 plus the phase-correction bit 0x04, that is 0x84, so the
        // desk switch's 0x01 makes 0x85.
        waitUntil("desk mode", () -> screens.speaker.get(0x27) == 0x85);
        ((CompoundButton) eq.findViewById(R.id.switch_wall_mode)).setChecked(true);
        // Wall mode adds 0x02, so 0x85 becomes 0x87.
        waitUntil("wall mode", () -> screens.speaker.get(0x27) == 0x87);
        ((CompoundButton) eq.findViewById(R.id.switch_phase_correction)).setChecked(false);
        // Turning phase correction off clears 0x04, so 0x87 becomes 0x83.
        waitUntil("no phase correction", () -> screens.speaker.get(0x27) == 0x83);
        ((CompoundButton) eq.findViewById(R.id.switch_hi_pass_mode)).setChecked(true);
        // High-pass adds 0x08, giving 0x8B.
        waitUntil("high-pass", () -> screens.speaker.get(0x27) == 0x8B);
        eq.findViewById(R.id.button_less).performClick();
        // Less bass adds 0x20, so 0x8B becomes 0xAB. Each step compares the whole byte, so a stray
        // bit anywhere fails it.
        waitUntil("less bass", () -> screens.speaker.get(0x27) == 0xAB);
        eq.findViewById(R.id.button_minus).performClick();
        // The sub gain minus button adds 0x40, so 0xAB becomes 0xEB.
        waitUntil("sub gain minus", () -> screens.speaker.get(0x27) == 0xEB);

        // The desk slider's maximum is 12, and the value 4 dragged next reaches 0x28 unchanged.
        assertEquals(12, ((SeekBar) eq.findViewById(R.id.seek_bar_desktop_mode)).getMax());
        drag(eq.findViewById(R.id.seek_bar_desktop_mode), 4);
        waitUntil("desk mode EQ", () -> screens.speakerEq(0x28) == 4);
        drag(eq.findViewById(R.id.seek_bar_wall_mode), 10);
        waitUntil("wall mode EQ", () -> screens.speakerEq(0x29) == 10);
        drag(eq.findViewById(R.id.seek_bar_trebble), 7);
        // Here 0x2A carries the treble trim as the raw position, unlike the basic tab's room
        // slider, which turned position 2 into 6.
        waitUntil("treble trim", () -> screens.speakerEq(0x2A) == 7);
        drag(eq.findViewById(R.id.seekbar_hi_pass_mode), 6);
        waitUntil("high-pass frequency", () -> screens.speakerEq(0x2B) == 6);
        drag(eq.findViewById(R.id.seekbar_frequency), 20);
        // The low-pass frequency goes to 0x2C, the register the snapshot reports as the subwoofer
        // cutoff, asserted as 20 below.
        waitUntil("low-pass frequency", () -> screens.speakerEq(0x2C) == 20);
        drag(eq.findViewById(R.id.seekbar_sub_gain), 15);
        waitUntil("subwoofer gain", () -> screens.speakerEq(0x2D) == 15);

        // The expert tab has its own save button but goes through the same name dialog as the
        // basic tab.
        eq.findViewById(R.id.save_profile).performClick();
        answerDialog(eq, EditDialogFragment.class.getName(), "Studio", DialogInterface.BUTTON_POSITIVE);
        waitUntil("the saved profile", () -> profileNamed("Studio") != null);
        EqSettingsSnapshot saved = profileNamed("Studio").getSnapshot();
        // The whole flag byte built up above, 0xEB, is what the profile stores.
        assertEquals(0xEB, saved.getModeSettings().getValue());
        assertEquals(20, saved.getSubwooferCutoff());
        assertEquals(15, saved.getSubwooferVolume());
    }
}
