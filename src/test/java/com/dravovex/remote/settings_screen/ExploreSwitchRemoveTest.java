package com.dravovex.remote.settings_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.idle;
import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.speaker_screen.SpeakerActivity;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreSwitchRemoveTest {
    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void explore() throws Exception {
        Preferences.setLastConnectedSpeakerUdn(null);
        SettingsActivity settings = screens.start(SettingsActivity.class, new Intent(SettingsScreens.app(), SettingsActivity.class));
        for (int i = 0; i < 20; i++) idle();
        settings.findViewById(R.id.header_name).performClick();
        idle();
        settings.mListSpeakers.performItemClick(null, 1, 1);
        waitUntil("conn", () -> Preferences.getLastSpeakerFirmware() != null);
        for (int i = 0; i < 50; i++) idle();
        SpeakerActivity s = screens.open(settings, R.id.preference_speaker_settings, SpeakerActivity.class);
        s.findViewById(R.id.text_disconnect).performClick();
        idle();
        DialogFragment f = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName());
        ((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100; i++) idle();
        System.out.println("RESULT finishing=" + s.isFinishing() + " db=" + SettingsScreens.app().getSqlDeviceManager().getSpeakers().blockingFirst().size());
    }
}
