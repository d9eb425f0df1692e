package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.connect_speaker.OnboardingConnectSpeakersFragment;
import com.dravovex.remote.onboarding.connect_to_power.OnboardingConnectToPowerFragment;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.power_up.OnboardingPowerUpFragment;
import com.dravovex.remote.onboarding.select_network.OnboardingSelectNetworkFragment;
import com.dravovex.remote.onboarding.speaker_name.OnboardingSpeakerNameFragment;
import com.dravovex.remote.onboarding.speaker_network_autoconnect.OnboardingSpeakerNetworkAutoConnectFragment;
import com.dravovex.remote.onboarding.switch_wifi.OnboardingSwitchWiFiFragment;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.ui.SplashActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Onboarding as the app opens it at first start (SplashActivity -> OnboardingActivity), one test
 * per job: model choice and set-up steps, joining the speaker's set-up Wi-Fi, home network and
 * password from the stand-in speaker on this machine (remote.speaker_setup_address).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    private Application app;
    private ActivityController<OnboardingActivity> controller;
    private OnboardingActivity activity;

    @Before
    public void openOnboardingAtFirstStart() {
        app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(OnboardingActivity.class, next).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("remote.speaker_setup_address");
    }

    @Test
    public void modelChoiceLeadsThroughTheSetUpSteps() {
        click(R.id.button_middle);                       // LS50 Wireless
        Fragment step = shown(OnboardingConnectSpeakersFragment.class);
        assertEquals(SpeakerModel.LS_50.getNameResId(), step.requireArguments().getInt("Speaker_model_name_id"));
        assertStep("Step 1 of 8");
        click(R.id.button_top);
        shown(OnboardingConnectToPowerFragment.class);
        assertStep("Step 2 of 8");
        click(R.id.button_top);
        shown(OnboardingPowerUpFragment.class);
        click(R.id.button_top);
        shown(OnboardingSwitchWiFiFragment.class);
        assertStep("Step 4 of 8");
        click(R.id.button_middle);
        shown(OnboardingSpeakerNetworkAutoConnectFragment.class);
    }

    @Test
    public void joinsTheSpeakersSetUpWifi() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance("LSX-7F21", "00:11:22:33:44:66", "[ESS]", -50, 2437)));

        activity.openNetworkAutoConnectScreen(arguments(SpeakerModel.LSX));
        waitUntil("the speaker's network joined", () -> shadowOf(wifi).getLastEnabledNetwork() != null);
        assertEquals("\"LSX-7F21\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);

        // the phone joins it
        joinWifi("LSX-7F21");
        shown(OnboardingSelectNetworkFragment.class);
    }

    @Test
    public void homeNetworkAndPasswordComeFromTheSpeaker() throws Exception {
        System.setProperty("remote.speaker_setup_address", "127.0.0.1");
        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            joinWifi("LSX-7F21");
            activity.openSelectNetworkScreen(arguments(SpeakerModel.LSX));
            shown(OnboardingSelectNetworkFragment.class);

            click(R.id.layout_choose_network);
            waitUntil("the network list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, picker.getListView().getCount());
            assertEquals("Home", picker.getListView().getItemAtPosition(0));
            shadowOf(picker.getListView()).performItemClick(0);
            idle();
            assertEquals("Home", ((TextView) activity.findViewById(R.id.text_selected_network)).getText().toString());

            ((EditText) activity.findViewById(R.id.edit_text_password)).setText("secret pass");
            click(R.id.button_top);
            Fragment name = shown(OnboardingSpeakerNameFragment.class);
            Network home = name.requireArguments().getParcelable("com.dravovex.util.HOME_NETWORK");
            assertEquals("Home", home.getSsid());
            assertEquals("WPA2PSK", home.getSecurityType());
            assertEquals("AES", home.getPairwiseCipher());
            assertEquals("secret pass", name.requireArguments().getString("com.dravovex.util.HOME_NETWORK_PASSWORD"));
        }
    }

    private static Bundle arguments(SpeakerModel model) {
        Bundle args = new Bundle();
        args.putInt("Speaker_model_name_id", model.getNameResId());
        args.putBoolean("com.dravovex.util.SPEAKER_EXISTS", false);
        return args;
    }

    /** The phone is on this Wi-Fi network: WifiManager's connection, a connected network, the broadcast. */
    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        idle();
    }

    private void click(int id) {
        idle();
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private void assertStep(String label) {
        assertEquals(label, ((TextView) activity.findViewById(R.id.text_step_name)).getText().toString());
    }

    private <T extends Fragment> T shown(Class<T> step) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue("shown: " + fragment, step.isInstance(fragment) && fragment.isResumed());
        return step.cast(fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle();
        }
    }
}
