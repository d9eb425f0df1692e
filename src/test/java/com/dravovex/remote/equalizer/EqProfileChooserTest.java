package com.dravovex.remote.equalizer;

import static com.dravovex.remote.equalizer.EqScreens.answerDialog;
import static com.dravovex.remote.equalizer.EqScreens.chooseProfile;
import static com.dravovex.remote.equalizer.EqScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The EQ profile chooser of the main screen, and the main screen's "new profile detected"
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EqProfileChooserTest {

    /**
     * A new rule runs for each test: it starts the speaker and writes the preferences before the
     * test, and afterwards destroys every activity it started.
     */
    @Rule
    public final EqScreens screens = new EqScreens();

    @Test
    public void chosenProfileGoesToTheSpeakerAndAddNewOpensTheEqScreen() throws Exception {
        EqSettingsProfile livingRoom = EqSettingsProfile.createWithName("Living room");
        EqSettingsSnapshot values = livingRoom.getSnapshot();
        values.setModeSettings(new EqModeSettings(0x87));
        values.setDistanceFromDesk(4);
        values.setDistanceFromWall(3);
        EqScreens.storeProfile(livingRoom);
        MainActivity main = screens.openMain();
        assertEquals("Default", text(main, R.id.equalizer_profile_name));

        main.findViewById(R.id.equalizer_profile_name).performClick();
        chooseProfile(main, "Living room");
        // The flags at 0x27 are compared raw, while speakerEq masks off the high bit of the
        // distance values, so the 4 and 3 here match the snapshot's desk and wall values.
        waitUntil("the profile at the speaker", () -> screens.speaker.get(0x27) == 0x87
                && screens.speakerEq(0x28) == 4 && screens.speakerEq(0x29) == 3);
        assertEquals("Living room", text(main, R.id.equalizer_profile_name));

        main.findViewById(R.id.equalizer_profile_name).performClick();
        // The add-new row is found by its string resource, the same label the app shows.
        chooseProfile(main, main.getString(R.string.text_add_new_profile));
        EqualizerModeActivity eq = screens.started(main, EqualizerModeActivity.class);
        assertEquals("New profile", text(eq, R.id.profile_name));
        waitUntil("the new profile at the speaker", () -> screens.speaker.get(0x27) == 0x84);
    }

    @Test
    public void newSettingsFoundAtTheSpeakerAreKeptAsNewProfile() throws Exception {
        screens.setSpeakerEq(0x85, 3, 6, 4, 9, 8, 10);
        // Started directly rather than through openMain, which would also wait for a profile name
        // to appear on the main screen.
        MainActivity main = screens.start(MainActivity.class, new Intent(EqScreens.app(), MainActivity.class));
        answerDialog(main, ConfirmDialogFragment.class.getName(), null, DialogInterface.BUTTON_POSITIVE);

        EqualizerModeActivity eq = screens.started(main, EqualizerModeActivity.class);
        assertEquals("New profile", text(eq, R.id.profile_name));
        waitUntil("the basic tab", () -> eq.getSupportFragmentManager().findFragmentByTag("basic") != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
