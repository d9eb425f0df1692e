/*
 * Walks the troubleshooting screens for both model kinds and checks where each LED choice leads
 * and which links reach the browser. It also checks that restarting the onboarding clears the
 * passed flag and the back stack. Link taps are checked through browsed(), which reads the next
 * activity the shadow records as started. The last test starts configuring in its CHECK_WIFI phase
 * and advances the main looper by hand to make the home-network check time out twice.
 */
package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.blinking_amber.OnboardingBlinkingAmberFragment;
import com.dravovex.remote.onboarding.blinking_red.OnboardingBlinkingRedFragment;
import com.dravovex.remote.onboarding.hello_screen.OnboardingHelloFragment;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.power_up.OnboardingPowerUpFragment;
import com.dravovex.remote.onboarding.reset.OnboardingResetFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringPresenter;
import com.dravovex.remote.onboarding.switch_wifi.OnboardingSwitchWiFiFragment;
import com.dravovex.remote.onboarding.troubleshooting.OnboardingTroubleshootingFragment;
import com.dravovex.remote.onboarding.wrong_network_connection.OnboardingWrongNetworkConnectionFragment;
import com.dravovex.remote.support_screen.SupportActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 6: troubleshooting, for a speaker whose light doesn't flash as the Wi-Fi step says. Each LED
 * state of the model leads to its help: blinking red (contact support), blinking amber and solid
 * white/amber (restart the onboarding, reset), solid red (power up again); the FAQ and contact
 * links open the browser. The wrong-network screen's "I'm connected" checks the home network again.
 */
public class TroubleshootingTest extends OnboardingTestBase {

    /**
     * Registers an activity for https view intents in the package manager shadow, so link intents
     * resolve to a handler.
     */
    @Before
    public void aBrowserIsInstalled() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void oneBoxModelsLightsLeadToTheirHelp() {
        // With the initial onboarding marked as passed, two taps lead to the switch Wi-Fi screen
        // and a third to troubleshooting.
        KefRemoteApplication.setInitialOnboardingPassed(true);
        click(R.id.button_top);
        click(R.id.button_top);
        shown(OnboardingSwitchWiFiFragment.class);
        click(R.id.button_top);
        shown(OnboardingTroubleshootingFragment.class);
        assertEquals("Step 2 of 6", text(R.id.text_step_name));

        click(R.id.preference_red);
        shown(OnboardingBlinkingRedFragment.class);
        // The contact link is a ClickableSpan inside the instructions text, so the test takes the
        // first span and calls onClick on it directly.
        Spanned instructions = (Spanned) ((TextView) activity.findViewById(R.id.text_main)).getText();
        instructions.getSpans(0, instructions.length(), ClickableSpan.class)[0].onClick(activity.findViewById(R.id.text_main));
        assertEquals(activity.getString(R.string.contacts_url), browsed());
        click(R.id.button_send_logs);
        // Send logs on the red screen starts SupportActivity instead of the browser.
        assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back returns to the troubleshooting list, as the next check shows.
        activity.onBackPressed();

        shown(OnboardingTroubleshootingFragment.class);
        click(R.id.preference_white);
        shown(OnboardingResetFragment.class);
        // On the reset screen the same button id opens the LSX FAQ link instead.
        click(R.id.button_send_logs);
        assertEquals(activity.getString(R.string.lsx_faq_url), browsed());
        activity.onBackPressed();

        // The troubleshooting screen's own bottom button opens the same LSX FAQ.
        click(R.id.button_bottom);
        assertEquals(activity.getString(R.string.lsx_faq_url), browsed());
        click(R.id.preference_blinking_amber);
        shown(OnboardingBlinkingAmberFragment.class);
        // Restarting from blinking amber must return to hello with one back stack entry and the
        // passed flag cleared.
        click(R.id.button_top);
        shown(OnboardingHelloFragment.class);
        assertFalse(KefRemoteApplication.isInitialOnboardingPassed());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void twoPieceModelsSolidLightsLeadToPowerUpOrReset() {
        // LS_50 has more steps, so troubleshooting is step 4 of 8, and its FAQ link differs from
        // the LSX one.
        activity.openTroubleshootingScreen(arguments(SpeakerModel.LS_50));
        shown(OnboardingTroubleshootingFragment.class);
        assertEquals("Step 4 of 8", text(R.id.text_step_name));
        click(R.id.button_bottom);
        assertEquals(activity.getString(R.string.ls50w_faq_url), browsed());

        click(R.id.button_solid_red);
        shown(OnboardingPowerUpFragment.class);
        // Back from power-up returns to troubleshooting, where solid white leads to reset.
        activity.onBackPressed();
        click(R.id.button_solid_white);
        shown(OnboardingResetFragment.class);
        // Reset's top button restarts the onboarding at the hello screen.
        click(R.id.button_top);
        shown(OnboardingHelloFragment.class);
    }

    @Test
    public void imConnectedWhileStillOnTheSpeakersWifiChecksAgainAndComesBack() {
        // configuring has ended with the phone on the speaker's Wi-Fi: the home network check fails
        joinWifi("LSX-7F21");
        KefRemoteApplication.setHomeWifiSsid("Home");
        // CHECK_WIFI under LAUNCH_MODE starts the configuring screen in its home-network check
        // phase.
        Bundle args = homeNetworkArguments(SpeakerModel.LSX, "Home", "wpa2aes", "secret pass");
        args.putSerializable("com.dravovex.util.LAUNCH_MODE", OnboardingSpeakerConfiguringPresenter.ConfigurationPhase.CHECK_WIFI);
        activity.openSpeakerConfiguringScreen(args);
        shown(OnboardingSpeakerConfiguringFragment.class);
        // Thirty seconds of looper time let that check run out while the phone stays on LSX-7F21.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shown(OnboardingWrongNetworkConnectionFragment.class);

        // "I'm connected" without having joined: the configuring screen checks again, and times out
        click(R.id.button_middle);
        // The button makes the screen check again. Nothing has changed, so another 30 seconds ends
        // on the same screen.
        shown(OnboardingSpeakerConfiguringFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shown(OnboardingWrongNetworkConnectionFragment.class);
    }

    /**
     * Takes the next started intent from the shadow, fails unless its action is VIEW, and returns
     * its URL. Each call consumes one recorded start, so a call must follow each click in order.
     */
    private String browsed() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
