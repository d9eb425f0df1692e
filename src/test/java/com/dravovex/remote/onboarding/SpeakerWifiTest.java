/*
 * Uses Robolectric's Wi-Fi shadow to fake scan results, saved networks and the current connection.
 * It checks how the auto-connect screen picks and enables the speaker's set-up network, and how it
 * falls back to the location or manual instructions screens. Each path ends once the phone is on
 * the speaker's Wi-Fi and select_network shows. Location permission is granted or refused through
 * the application shadow before the screen opens.
 */
package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.choose_speaker_wifi.OnboardingChooseSpeakerWifiFragment;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.location_settings.OnboardingLocationSettingsFragment;
import com.dravovex.remote.onboarding.select_network.OnboardingSelectNetworkFragment;
import com.dravovex.remote.onboarding.settings_example.OnboardingWifiInstructionsFragment;
import com.dravovex.remote.onboarding.speaker_network_autoconnect.OnboardingSpeakerNetworkAutoConnectFragment;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;

/**
 * Job 2: joining the speaker's set-up Wi-Fi (location permission, location settings, a Wi-Fi scan
 * for the model's set-up SSID, util/WifiConnector), and the fallbacks that lead back to it.
 */
public class SpeakerWifiTest extends OnboardingTestBase {

    @Test
    public void joinsTheSpeakersSetUpWifiFoundByTheScan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Home is also in the scan, so the screen must pick the LSX set-up SSID rather than the
        // first result.
        seeNetworks("Home", "LSX-7F21");

        activity.openNetworkAutoConnectScreen(arguments(SpeakerModel.LSX));
        // Enabling the network can take several looper turns, so the test polls the shadow's last
        // enabled network instead of checking at once.
        waitUntil("the speaker's network enabled", () -> shadowOf(wifi).getLastEnabledNetwork() != null);
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        // WifiConfiguration keeps SSIDs inside double quotes, so the quoted form is expected.
        assertEquals("\"LSX-7F21\"", joined.SSID);

        // The flow moves on only after the phone reports being on that network.
        joinWifi("LSX-7F21");
        shown(OnboardingSelectNetworkFragment.class);
    }

    @Test
    public void severalSpeakersAreOfferedAndTheChosenOneJoined() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // LSX-0002 is saved in advance, so choosing it must enable that existing configuration id
        // rather than a newly added one.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"LSX-0002\"";
        int savedId = wifi.addNetwork(saved);
        // Two LSX set-up networks in the scan make the screen offer a choice. Home is not listed,
        // which leaves two rows.
        seeNetworks("LSX-0001", "Home", "LSX-0002");

        activity.openNetworkAutoConnectScreen(arguments(SpeakerModel.LSX));
        shown(OnboardingChooseSpeakerWifiFragment.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view_speakers);
        // Measuring and laying out by hand creates the rows' view holders under Robolectric.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 must be LSX-0002, as the saved-id check below confirms.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(R.id.button_middle);
        assertEquals(savedId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        joinWifi("LSX-0002");
        shown(OnboardingSelectNetworkFragment.class);
    }

    @Test
    public void refusedLocationPermissionWaitsOnTheLocationScreen() {
        activity.openNetworkAutoConnectScreen(arguments(SpeakerModel.LSX));
        // Calls the permission callback directly with a denial, as if the system dialog had been
        // refused.
        shown(OnboardingSpeakerNetworkAutoConnectFragment.class).onRequestPermissionsResult(0,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shown(OnboardingLocationSettingsFragment.class);
        // A resume while the permission is still missing keeps the location screen.
        controller.pause().resume();
        shown(OnboardingLocationSettingsFragment.class);

        // granted in the app's system settings page, then back
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        seeNetworks("LSX-7F21");
        // With permission now granted and the set-up network in the scan, the next resume returns
        // to auto-connect, and idling lets it enable that network.
        controller.pause().resume();
        shown(OnboardingSpeakerNetworkAutoConnectFragment.class);
        idle();
        assertEquals("\"LSX-7F21\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);
    }

    @Test
    public void withoutLocationSettingsTheUserJoinsByHand() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.openNetworkAutoConnectScreen(arguments(SpeakerModel.LSX));
        // Gives the location settings callback a SETTINGS_CHANGE_UNAVAILABLE status directly,
        // which sends the user to the manual instructions.
        shown(OnboardingSpeakerNetworkAutoConnectFragment.class).onResult(new LocationSettingsResult(
                new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE), null));
        shown(OnboardingWifiInstructionsFragment.class);

        joinWifi("LSX-7F21");
        shown(OnboardingSelectNetworkFragment.class);
    }

    @Test
    public void onTheOtherModelsWifiTheUserMayTakeThatModel() {
        // The phone is already on an LS_50 set-up network while the flow expects LSX, so the
        // instructions screen shows a confirm dialog tagged with that dialog's class name.
        joinWifi("LS50_Wireless_12AB");
        activity.openWifiInstructionsScreen(arguments(SpeakerModel.LSX));
        shown(OnboardingWifiInstructionsFragment.class);
        DialogFragment mismatch = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName());
        ((AlertDialog) mismatch.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OnboardingSelectNetworkFragment next = shown(OnboardingSelectNetworkFragment.class);
        // Accepting switches the flow to LS_50, which is carried on as its name resource id.
        assertEquals(SpeakerModel.LS_50.getNameResId(), next.requireArguments().getInt("Speaker_model_name_id"));
    }

    /**
     * Every fake result shares one BSSID, a -50 dBm level and 2437 MHz; the tests vary only the
     * SSID.
     */
    private void seeNetworks(String... ssids) {
        shadowOf(wifi).setScanResults(Arrays.stream(ssids)
                .map(ssid -> ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2437))
                .collect(Collectors.toList()));
    }
}
