package com.dravovex.remote.equalizer;

import static com.dravovex.remote.equalizer.EqScreens.answerDialog;
import static com.dravovex.remote.equalizer.EqScreens.chooseProfile;
import static com.dravovex.remote.equalizer.EqScreens.clickPopupItem;
import static com.dravovex.remote.equalizer.EqScreens.profileNamed;
import static com.dravovex.remote.equalizer.EqScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The EQ screen opened from the main screen's equalizer icon: it shows the stored profile that
 * matches the seven EQ values the speaker reports, renames and deletes it through its menu, and
 * creates a new profile; a profile chosen while the speaker is gone ends in the switch-failed
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EqScreenTest {

    @Rule
    public final EqScreens screens = new EqScreens();

    @Test
    public void showsTheSpeakersProfileThenRenamesDeletesAndCreates() throws Exception {
        // desk and wall placement with phase correction: desk 4, wall 3, room 5, balance 9,
        // cutoff 8, sub volume 10
        EqSettingsProfile livingRoom = EqSettingsProfile.createWithName("Living room");
        EqSettingsSnapshot values = livingRoom.getSnapshot();
        values.setModeSettings(new EqModeSettings(0x87));
        values.setDistanceFromDesk(4);
        values.setDistanceFromWall(3);
        values.setRoom(5);
        EqScreens.storeProfile(livingRoom);
        // The six values land at codes 0x28 to 0x2D with the high bit set; flags 0x87 and desk 4,
        // wall 3, room 5 equal what the profile above stores.
        screens.setSpeakerEq(0x87, 4, 3, 5, 9, 8, 10);

        MainActivity main = screens.openMain();
        assertEquals("Living room", text(main, R.id.equalizer_profile_name));
        EqualizerModeActivity eq = screens.open(main, R.id.equalizer_icon, EqualizerModeActivity.class);
        // open returns once the screen is set up and the looper is idle, so the basic tab fragment
        // is polled for before the name is read.
        waitUntil("the basic tab", () -> eq.getSupportFragmentManager().findFragmentByTag("basic") != null);
        assertEquals("Living room", text(eq, R.id.profile_name));

        eq.findViewById(R.id.dots_icon).performClick();
        clickPopupItem(eq, "Rename");
        answerDialog(eq, EditDialogFragment.class.getName(), "Kitchen", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Kitchen", text(eq, R.id.profile_name));
        // The label changes at once, but the database write is awaited separately; the old name
        // must then be gone, so the rename changed the row rather than adding one.
        waitUntil("the renamed profile in the database", () -> profileNamed("Kitchen") != null);
        assertNull(profileNamed("Living room"));

        eq.findViewById(R.id.dots_icon).performClick();
        clickPopupItem(eq, "Delete");
        answerDialog(eq, ConfirmDialogFragment.class.getName(), null, DialogInterface.BUTTON_POSITIVE);
        waitUntil("the profile gone from the database", () -> profileNamed("Kitchen") == null);
        // the screen moves to the default profile, and the speaker gets its audio signature
        waitUntil("the default profile at the speaker", () -> screens.speaker.get(0x27) == 0x84 && screens.speakerEq(0x28) == 6);
        assertEquals("Default", text(eq, R.id.profile_name));
        // The signature layout is polled rather than asserted at once, because it shows only after
        // the switch to the default profile.
        waitUntil("the audio-signature state", () -> eq.findViewById(R.id.layout_signature).getVisibility() == View.VISIBLE);

        eq.findViewById(R.id.button_create_new_profile).performClick();
        assertEquals("New profile", text(eq, R.id.profile_name));
        waitUntil("the tabs", () -> eq.findViewById(android.R.id.tabcontent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aProfileChosenWhileTheSpeakerIsGoneShowsTheSwitchFailure() throws Exception {
        EqScreens.storeProfile(EqSettingsProfile.createWithName("Living room"));
        EqualizerModeActivity eq = screens.open(screens.openMain(), R.id.equalizer_icon, EqualizerModeActivity.class);
        screens.speaker.close();

        eq.findViewById(R.id.profile_name).performClick();
        chooseProfile(eq, "Living room");
        waitUntil("the switch failure", () -> eq.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName()) != null);
        ConfirmDialogFragment failure = (ConfirmDialogFragment) eq.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName());
        // The title resource is read from the fragment's arguments under the key the dialog stores
        // it with, not from the shown text.
        assertEquals(R.string.title_eq_profile_switch_failed, failure.requireArguments().getInt("com.dravovex.util.TITLE"));
    }

    /**
     * A view under that id that is not a TextView fails here with ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
