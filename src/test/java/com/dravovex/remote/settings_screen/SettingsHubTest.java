package com.dravovex.remote.settings_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void explore() throws Exception {
        SettingsActivity settings = screens.openSettings();
        for (int i = 0; i < 40; i++) SettingsScreens.idle();
        android.app.Activity p = screens.open(settings, R.id.preference_speaker_settings, com.dravovex.remote.speaker_screen.SpeakerActivity.class);
        for (int i = 0; i < 40; i++) SettingsScreens.idle();
        dump(p.findViewById(android.R.id.content), "");
        p.findViewById(R.id.speaker_name).performClick();
        SettingsScreens.idle();
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) p).getSupportFragmentManager().findFragmentByTag(com.dravovex.remote.ui.dialogs.EditDialogFragment.class.getName());
        androidx.appcompat.app.AlertDialog ad = (androidx.appcompat.app.AlertDialog) d.getDialog();
        ((android.widget.EditText) ad.findViewById(R.id.edit_name)).setText("Study");
        SettingsScreens.idle();
        ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 80; i++) SettingsScreens.idle();
        System.out.println("SPK name=" + screens.speaker.getString(0x20));
        dump(p.findViewById(android.R.id.content), "");
        p.findViewById(R.id.text_disconnect).performClick();
        SettingsScreens.idle();
        d = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) p).getSupportFragmentManager().findFragmentByTag(com.dravovex.remote.ui.dialogs.ConfirmDialogFragment.class.getName());
        ((androidx.appcompat.app.AlertDialog) d.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 80; i++) SettingsScreens.idle();
        System.out.println("FINISHING " + p.isFinishing() + " last=" + Preferences.getLastConnectedSpeakerUdn() + " url=" + Preferences.getSpeakerUrl(SettingsScreens.UDN) + " started=" + SettingsScreens.app().getSpeakerTcpService().isStarted());
        java.util.List<?> l = SettingsScreens.app().getSqlDeviceManager().getSpeakers().blockingFirst();
        System.out.println("DB " + l.size());
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof android.widget.CompoundButton ? " checked=" + ((android.widget.CompoundButton) v).isChecked() : v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " en=" + v.isEnabled() + " a=" + v.getAlpha() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
