/*
 * Checks the EQ rules in three places. The slider step to speaker value mapping is tested in both
 * directions, and a reported snapshot is matched against stored profiles. Through a live EQ
 * screen, a third test checks which crossover combinations keep the basic tab. The first two tests
 * call the scale, snapshot and bundle classes directly. The third opens the EQ screen through the
 * EqScreens rule and swaps the service's current profile between refreshes.
 */
package com.dravovex.remote.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSetting;
import com.dravovex.remote.equalizer.logic.EqSettingScaleSubwooferBalance;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.playback.player.management.EqModeSettings;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the EQ screens rest on: slider steps to speaker values, the snapshot the speaker reports
 * against the stored profiles, and which tab can show a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class EqRulesTest {

    @Rule
    public final EqScreens screens = new EqScreens();

    /**
     * Builds the one-entry set that a single-code scale step should produce; the int code is
     * narrowed to the byte key the set uses.
     */
    private static EqSettingsSet set(int code, int value) {
        return new EqSettingsSet().withEntry((byte) code, value);
    }

    @Test
    public void scalesMapSliderStepsToSpeakerValues() {
        // the desk scale has no set for ">55" (0): the nearest set stands in, and the ends clamp
        assertEquals(set(0x28, 1), EqSetting.DISTANCE_FROM_TABLE.getSettingsSet(0));
        // 20 lies past the desk scale's last step, so it clamps to the top value 12, just as step
        // 0 clamps to 1 above.
        assertEquals(set(0x28, 12), EqSetting.DISTANCE_FROM_TABLE.getSettingsSet(20));
        assertEquals(0, EqSetting.DISTANCE_FROM_TABLE.getStepIndex(0));
        // the room runs backwards
        assertEquals(set(0x2A, 6), EqSetting.HOW_DUMPED_ROOM.getSettingsSet(2));
        assertEquals(2, EqSetting.HOW_DUMPED_ROOM.getStepIndex(6));
        // one balance step sets high-pass and low-pass together; a value between steps goes down
        assertEquals(set(0x2B, 11).withEntry((byte) 0x2C, 10), EqSetting.SUBWOOFER_BALANCE.getSettingsSet(4));
        assertEquals(set(0x2B, 13).withEntry((byte) 0x2C, 12), EqSetting.SUBWOOFER_BALANCE.getSettingsSet(9));
        assertEquals(2, EqSetting.SUBWOOFER_BALANCE.getStepIndex(8));
        assertEquals(5, EqSetting.SUBWOOFER_BALANCE.getStepIndex(14));
        assertTrue(new EqSettingScaleSubwooferBalance().containsBothValues(7, 6));
        assertFalse(new EqSettingScaleSubwooferBalance().containsBothValues(7, 7));
        // the slider runs over the setting's step count
        assertEquals(8, EqSetting.TREBLE_TRIM_AMOUNT.getStepCount());
        assertEquals(14, EqSetting.HP_FREQUENCY.getStepCount());
        assertEquals("65 Hz", EqSetting.HP_FREQUENCY.formatValue(3));
        // bass extension: bits 4-5 of the mode flags, 0 standard, 1 extra, 2 less
        assertEquals(0xA4, new EqModeSettings(0x94).withBassExtension(2));
        assertEquals(1, new EqModeSettings(0x94).getLevelBits());
    }

    @Test
    public void speakerSnapshotsMatchStoredProfiles() {
        EqSettingsProfile signature = EqSettingsProfile.createWithName("Default");
        signature.setProfileId(1L);
        EqSettingsProfile desk = EqSettingsProfile.createWithName("Desk");
        desk.setProfileId(2L);
        desk.getSnapshot().setModeSettings(new EqModeSettings(0x85));
        desk.getSnapshot().setDistanceFromDesk(3);
        EqProfilesBundle stored = new EqProfilesBundle(Arrays.asList(signature, desk));

        // distances count only where their placement flag is set
        EqSettingsSnapshot reported = EqSettingsSnapshot.fromExpertMode();
        reported.setDistanceFromDesk(9);
        assertTrue(reported.matchesExpertMode());
        // the cutoff counts for the audio signature, never for a profile
        reported.setSubwooferCutoff(20);
        assertFalse(reported.matchesExpertMode());
        // Once the cutoff differs from the expert snapshot, the match falls to the stored Default
        // profile, and assertSame requires that exact instance.
        assertSame(signature, stored.findProfileFor(reported));
        reported.setModeSettings(new EqModeSettings(0x85));
        // The flags now match Desk, but the desk distance is still 9 against the stored 3, so no
        // stored profile matches and a new one comes back.
        assertTrue(stored.findProfileFor(reported).isNew());
        reported.setDistanceFromDesk(3);
        // Flags and desk distance both equal Desk's now, and the earlier cutoff of 20 does not
        // stop the match.
        assertSame(desk, stored.findProfileFor(reported));
        // the room counts whatever the flags
        reported.setRoom(5);
        assertTrue(stored.findProfileFor(reported).isNew());

        // snapshots without mode settings compare without throwing
        assertEquals(new EqSettingsSnapshot(), new EqSettingsSnapshot());
        // Both orders are checked, so equals must not throw whether the missing mode settings are
        // on its own side or on the other.
        assertNotEquals(new EqSettingsSnapshot(), EqSettingsSnapshot.fromExpertMode());
        assertNotEquals(EqSettingsSnapshot.fromExpertMode(), new EqSettingsSnapshot());
    }

    @Test
    public void basicTabOnlyForCrossoversItCanShow() throws Exception {
        EqualizerModeActivity eq = screens.openEqScreen(profile(0x84, 9, 8));
        TabHost tabs = eq.findViewById(android.R.id.tabhost);
        EqScreens.waitUntil("the basic tab", () -> "basic".equals(tabs.getCurrentTabTag()));

        // subwoofer off: the low-pass must stay at its default
        assertEquals("expert", refreshed(eq, 0x84, 9, 9));
        // subwoofer on: high-pass and low-pass must be one balance step
        assertEquals("basic", refreshed(eq, 0x8C, 11, 10));
        // Same flags as the line above but equal high-pass and low-pass, so the pair is not one
        // balance step.
        assertEquals("expert", refreshed(eq, 0x8C, 11, 11));
        // phase correction off and sub gain minus are expert settings the basic tab leaves as
        // they are
        assertEquals("basic", refreshed(eq, 0xC0, 9, 8));
    }

    /**
     * Replaces the service's current profile, asks the open screen to reread it, and reports the
     * tab it then shows; idle lets the main looper run the tab change before the tag is read.
     */
    private static String refreshed(EqualizerModeActivity eq, int flags, int highPass, int lowPass) throws Exception {
        EqScreens.app().getSpeakerTcpService().setCurrentEqProfile(profile(flags, highPass, lowPass));
        eq.refreshSettings();
        EqScreens.idle();
        return ((TabHost) eq.findViewById(android.R.id.tabhost)).getCurrentTabTag();
    }

    private static EqSettingsProfile profile(int flags, int highPass, int lowPass) {
        EqSettingsProfile profile = EqSettingsProfile.createWithName("Test");
        // Every profile built here shares id 5 and the name Test, so successive refreshes differ
        // only in flags and crossover values.
        profile.setProfileId(5L);
        profile.getSnapshot().setModeSettings(new EqModeSettings(flags));
        profile.getSnapshot().setSubwooferBalance(highPass);
        profile.getSnapshot().setSubwooferCutoff(lowPass);
        return profile;
    }
}
