/*
 * Drives the advanced settings screen, reached from the settings hub, against the speaker that the
 * SettingsScreens rule runs and the database it fills. One test flips both analytics switches and
 * checks that Preferences follows them. The other stores a second speaker, then walks the My
 * Speakers list: opening a speaker, forgetting one by long press, and finally the extra row that
 * leads to onboarding. Every screen is opened by clicking its entry on the screen before, so each
 * intent is the one the app itself builds.
 */
package com.dravovex.remote.settings_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.app;
import static com.dravovex.remote.settings_screen.SettingsScreens.idle;
import static com.dravovex.remote.settings_screen.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;
import com.dravovex.remote.advanced_settings.AdvancedSettingsActivity;
import com.dravovex.remote.analytics_screen.AnalyticsActivity;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.my_speakers.MySpeakersActivity;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.speaker_screen.SpeakerActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Advanced settings, from the settings hub: the analytics opt-ins and the stored speakers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void analyticsSwitchesKeepTheOptIns() throws Exception {
        // Three clicks deep: the hub, its advanced entry, then the analytics entry; each step
        // asserts which activity was asked for.
        AnalyticsActivity analytics = screens.open(openAdvanced(), R.id.preference_analytics, AnalyticsActivity.class);
        // Each switch row is an included layout, so the CompoundButton is the inner switch_view
        // and needs a second lookup.
        CompoundButton crashReports = analytics.findViewById(R.id.switch_crash_reports).findViewById(R.id.switch_view);
        CompoundButton detailedLogging = analytics.findViewById(R.id.switch_detailed_logging).findViewById(R.id.switch_view);
        // The test starts from whatever the preferences hold, so it passes either way they begin:
        // each switch must first show the stored value and then be turned to the opposite.
        boolean crashReportsBefore = Preferences.isCrashlyticsEnabled();
        boolean detailedLoggingBefore = Preferences.isDetailedLoggingEnabled();
        assertEquals(crashReportsBefore, crashReports.isChecked());
        assertEquals(detailedLoggingBefore, detailedLogging.isChecked());

        // The asserts below run with no idle or wait, so the switch listeners must write the
        // preference inside setChecked itself.
        crashReports.setChecked(!crashReportsBefore);
        detailedLogging.setChecked(!detailedLoggingBefore);

        assertEquals(!crashReportsBefore, Preferences.isCrashlyticsEnabled());
        assertEquals(!detailedLoggingBefore, Preferences.isDetailedLoggingEnabled());
    }

    @Test
    public void mySpeakersListsTheStoredOnesAndForgetsOneOnLongPress() throws Exception {
        // Kitchen joins Desk, which the rule stored, giving two speakers. Its host differs from
        // the address that Desk and the rule's speaker use.
        screens.store("Kitchen", "SPK00000FFFF01", "uuid:kitchen", "127.0.0.2");
        MySpeakersActivity mySpeakers = screens.open(openAdvanced(), R.id.preference_my_speakers, MySpeakersActivity.class);
        RecyclerView list = mySpeakers.findViewById(R.id.list_my_speakers);
        // The adapter holds one row more than the stored speakers, and it fills asynchronously,
        // hence the wait for 2 + 1.
        waitUntil("both speakers", () -> list.getAdapter().getItemCount() == 2 + 1);

        // Clicking Desk must start SpeakerActivity with Desk as the "Speaker_extra" parcelable,
        // which is identified by its UDN.
        row(list, "Desk").performClick();
        Intent speakerScreen = shadowOf(mySpeakers).getNextStartedActivity();
        assertEquals(SpeakerActivity.class.getName(), speakerScreen.getComponent().getClassName());
        assertEquals(SettingsScreens.UDN, speakerScreen.<Speaker>getParcelableExtra("Speaker_extra").getUdn());

        // A long press shows the removal dialog as a fragment tagged "removeSpeakerDialog"; idle
        // lets the fragment transaction commit before the lookup and the positive-button click.
        row(list, "Kitchen").performLongClick();
        idle();
        DialogFragment confirm = (DialogFragment) mySpeakers.getSupportFragmentManager().findFragmentByTag("removeSpeakerDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count falls to 1 + 1 only after the deletion has reached the list.
        waitUntil("Kitchen gone from the list", () -> list.getAdapter().getItemCount() == 1 + 1);
        // blockingFirst takes the database's current emission, so only Desk may be left.
        List<Speaker> stored = app().getSqlDeviceManager().getSpeakers().blockingFirst();
        assertEquals(1, stored.size());
        assertEquals("Desk", stored.get(0).getFriendlyName());
        // Forgetting Kitchen clears its stored URL, and Desk stays the last connected speaker.
        assertEquals(null, Preferences.getSpeakerUrl("uuid:kitchen"));
        assertEquals(SettingsScreens.UDN, Preferences.getLastConnectedSpeakerUdn());

        // With one speaker left, the extra row sits at position 1. Clicking it starts onboarding
        // and finishes MySpeakersActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(mySpeakers).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mySpeakers.isFinishing());
    }

    private AdvancedSettingsActivity openAdvanced() throws InterruptedException {
        return screens.open(screens.openSettings(), R.id.preference_advanced_settings, AdvancedSettingsActivity.class);
    }

    /**
     * A RecyclerView attaches no child views until it is measured and laid out, so it is given a
     * fixed 1080 x 1920 area first. Only attached children are searched, so a row outside that
     * area counts as not listed.
     */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_speaker_name);
            // getText returns a CharSequence, hence contentEquals rather than equals; rows without
            // text_speaker_name are skipped.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing row instead of letting the caller fail later on a null
        // view.
        throw new AssertionError(name + " is not listed");
    }
}
