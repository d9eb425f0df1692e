/*
 * Drives the main screen and the settings hub through the SettingsScreens rule, which starts
 * activities against a speaker named "Desk" and supplies its UDN. Each test sets a preference or
 * fakes a package-manager match first, then waits for the app's asynchronous reaction. It then
 * reads the activity the app started from Robolectric's queue of started activities. Because
 * screens open in reaction to the speaker connection, several waits poll with waitUntil rather
 * than asserting at once.
 */
package com.dravovex.remote.main_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.app;
import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.instructions.InstructionsActivity;
import com.dravovex.remote.settings_screen.SettingsActivity;
import com.dravovex.remote.settings_screen.SettingsScreens;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.dialogs.DoNotAskAgainDialogFragment;
import com.dravovex.remote.util.GetUserCountryTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the main screen shows on connecting to the stand-in speaker ("Desk", an SP3994): the
 * first-connection instructions and the product-registration prompt; and the feedback email that
 * China-region users send from the settings hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPromptsTest {

    /**
     * The rule supplies start, openSettings and the idle and waitUntil helpers used throughout.
     */
    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void firstConnectionShowsTheInstructionsOnce() throws Exception {
        // The flag makes the main screen open the instructions once connected, and the assertion
        // further down shows the screen clears it.
        Preferences.setFirstTimeConnectedToSpeaker(true);
        MainActivity main = screens.start(MainActivity.class, new Intent(app(), MainActivity.class));
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // can still take it.
        waitUntil("the instructions", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(Preferences.isFirstTimeConnectedToSpeaker());

        InstructionsActivity instructions = screens.start(InstructionsActivity.class, intent);
        // The title is formatted with the connected speaker's name.
        assertEquals(instructions.getString(R.string.instructions_title, "Desk"),
                ((TextView) instructions.findViewById(R.id.text_instructions_title)).getText().toString());
        // an SP3994 has four sources: no PC page
        assertEquals(4, ((LinearLayout) instructions.findViewById(R.id.layout_instructions_sources)).getChildCount());
        // isFinishing turns true only after the click is handled, which shows the done button
        // closes the screen.
        instructions.findViewById(R.id.button_instructions_done).performClick();
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void registrationOpensTheLinkAndStoresTheSpeaker() throws Exception {
        // With no speaker registered, the registration prompt is expected for this one.
        Preferences.setRegisteredSpeakers(new HashSet<>());
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(app().getString(R.string.product_reg_url)));
        // Gives the shadow package manager an activity for the registration link, so a view intent
        // for it has somewhere to go.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(browse, resolveInfo("browser"));
        MainActivity main = screens.start(MainActivity.class, new Intent(app(), MainActivity.class));
        waitUntil("the registration prompt", () -> prompt(main) != null);

        ((AlertDialog) prompt(main).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the button click on the main looper before the started activity
        // is read.
        SettingsScreens.idle();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("no link opened", opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(browse.getData(), opened.getData());
        // Accepting the prompt also records this speaker's UDN among the registered speakers.
        assertTrue(Preferences.getRegisteredSpeakers().contains(SettingsScreens.UDN));
    }

    @Test
    public void chinaFeedbackZipsTheLogAndOpensTheChooser() throws Exception {
        SettingsActivity settings = screens.openSettings();
        // after the start-up country lookup (no answer in tests) has delivered
        GetUserCountryTask.UserInfoDto china = new GetUserCountryTask.UserInfoDto();
        china.setCountryCode("CN");
        UserInfoDump.INSTANCE.setUserInfo(china);
        // Without a match for the chooser action, no activity would be there to take the share
        // intent.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), resolveInfo("mail"));

        // Empties the queue of started activities, so the next one read after the click is the one
        // the logs button sent.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // screens the hub opened on connecting are not under test here
        }
        settings.findViewById(R.id.send_logs).performClick();
        waitUntil("the share chooser", () -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The email body names the connected speaker.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Desk"));
        Uri zip = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("no log attached", zip);
        // Reads the attachment through the content resolver, as a mail app would, and unpacks it
        // as a zip archive.
        try (InputStream in = app().getContentResolver().openInputStream(zip);
             ZipInputStream entries = new ZipInputStream(in)) {
            ZipEntry entry = entries.getNextEntry();
            // The archive's first entry is the log file, and its text must include the UDN line
            // the app logged while connecting in this run.
            assertEquals("logs.log", entry.getName());
            // the app's own log of this run
            assertTrue(new String(entries.readAllBytes(), StandardCharsets.UTF_8).contains("Set last connected speaker UDN: " + SettingsScreens.UDN));
        }
    }

    /**
     * Looks the prompt up by the tag it is shown under, the dialog class name, and returns null
     * until it is shown, which the wait above relies on.
     */
    private static DialogFragment prompt(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(DoNotAskAgainDialogFragment.class.getName());
    }

    /**
     * Builds the smallest ResolveInfo that names a package and an activity, enough for the shadow
     * package manager to report a match.
     */
    private static ResolveInfo resolveInfo(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example." + name;
        info.activityInfo.name = "org.example." + name + ".Main";
        return info;
    }
}
