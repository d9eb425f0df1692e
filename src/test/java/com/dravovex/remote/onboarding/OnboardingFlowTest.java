/*
 * Runs the full onboarding against a separate speaker process, which is started first and closed
 * by try-with-resources. The test fakes the phone's saved home network, the scan that finds the
 * speaker's network and each Wi-Fi join. It advances screen by screen through the helpers in
 * OnboardingTestBase. Long waits cover the steps that depend on the speaker's TCP replies, its
 * restart and its rediscovery over UPnP.
 */
package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.onboarding.connect_to_power.OnboardingConnectToPowerFragment;
import com.dravovex.remote.onboarding.select_network.OnboardingSelectNetworkFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringFragment;
import com.dravovex.remote.onboarding.speaker_name.OnboardingSpeakerNameFragment;
import com.dravovex.remote.onboarding.success_screen.OnboardingSuccessFragment;
import com.dravovex.remote.onboarding.switch_wifi.OnboardingSwitchWiFiFragment;
import com.dravovex.remote.testing.StandInSpeakerProcess;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

/**
 * The whole onboarding of a new speaker, from the hello screen to the main screen, against the
 * stand-in speaker (its own process: TCP on 127.0.0.1:50001, UPnP on loopback): the speaker is
 * given the home network and a new name over TCP, restarts, and is found again by that name.
 */
public class OnboardingFlowTest extends OnboardingTestBase {

    @Test
    public void newSpeakerIsSetUpOnTheHomeWifiAndOpensTheMainScreen() throws Exception {
        // The factory name and serial are given to the speaker process, and the user renames the
        // speaker further on.
        try (StandInSpeakerProcess speaker = StandInSpeakerProcess.start("--name", "Factory name", "--serial", "SN-FLOW-01")) {
            // Reading scan results needs fine location, so the permission is granted before the
            // switch-Wi-Fi step looks for the speaker.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            WifiConfiguration saved = new WifiConfiguration();
            saved.SSID = "\"Home\"";
            // The id of this saved network is kept to check that the phone is later re-enabled
            // onto it; the SSID is quoted, as WifiConfiguration stores SSIDs.
            int home = wifi.addNetwork(saved);
            // A single scan result carries the speaker's own network name for the auto-connect
            // step to find.
            shadowOf(wifi).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance("LSX-7F21", "00:11:22:33:44:55", "[ESS]", -50, 2437)));

            // On the hello screen the top button picks the one-box model, which goes straight to
            // the power step.
            click(R.id.button_top);
            shown(OnboardingConnectToPowerFragment.class);
            click(R.id.button_top);
            shown(OnboardingSwitchWiFiFragment.class);
            click(R.id.button_middle);
            // The shadow only records the enabled network, so the join itself is simulated next.
            waitUntil("the speaker's network enabled", () -> shadowOf(wifi).getLastEnabledNetwork() != null);
            joinWifi("LSX-7F21");

            shown(OnboardingSelectNetworkFragment.class);
            click(R.id.layout_choose_network);
            waitUntil("the network list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            ((EditText) activity.findViewById(R.id.edit_text_password)).setText("secret pass");
            // The speaker's list is asked over TCP, and its first network is picked with a
            // password before going on.
            click(R.id.button_top);

            shown(OnboardingSpeakerNameFragment.class);
            ((EditText) activity.findViewById(R.id.edit_text_enter_speaker_name)).setText("Living room");
            click(R.id.button_top);

            shown(OnboardingSpeakerConfiguringFragment.class);
            // the speaker restarts onto the home network, and the phone is sent back to it
            waitUntil("the speaker's restart", () -> text(R.id.text_speaker_rebooting)
                    .equals(activity.getString(R.string.speaker_rebooted)));
            // After the reboot the app re-enables the saved home network, identified by the id
            // from addNetwork.
            assertEquals(home, (int) shadowOf(wifi).getLastEnabledNetwork().first);
            joinWifi("Home");
            // Allows ninety seconds because the speaker must restart and be found again over UPnP
            // before the success step appears.
            waitUntil("the speaker found and connected", () -> activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content) instanceof OnboardingSuccessFragment, 90_000);

            assertEquals(speaker.getUdn(), Preferences.getLastConnectedSpeakerUdn());
            // The speaker is stored under its UDN at the loopback address it was found on.
            assertEquals("127.0.0.1", Preferences.getSpeakerUrl(speaker.getUdn()));
            // The initial-onboarding flag is still false on the success screen and becomes true
            // only on its middle button.
            assertFalse(KefRemoteApplication.isInitialOnboardingPassed());
            click(R.id.button_middle);
            assertTrue(KefRemoteApplication.isInitialOnboardingPassed());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
