package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetNetworkList;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.SplashActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Opens onboarding as the app does at first start (SplashActivity -> OnboardingActivity) and plays
 * the phone's side: its Wi-Fi connection and the steps on screen. TCP runs go to the stand-in
 * speaker on this machine through remote.speaker_setup_address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnboardingTestBase {

    /**
     * The application, its WifiManager and the onboarding activity and controller are shared by
     * every helper; subclasses may replace controller and activity but must keep the two in step.
     */
    protected Application app;
    protected WifiManager wifi;
    protected ActivityController<OnboardingActivity> controller;
    protected OnboardingActivity activity;

    /**
     * Holds the property's previous value, which System.setProperty returns, and may be null.
     */
    private String setupAddress;

    @Before
    public void openOnboardingAtFirstStart() {
        setupAddress = System.setProperty("remote.speaker_setup_address", "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        wifi = app.getSystemService(WifiManager.class);
        // UPnP hosting starts before any activity and is stopped in closeOnboarding.
        UpnpServiceHost.register(app);
        // setup drives the splash screen through resume, so by then it must have started
        // onboarding.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // The onboarding activity is built from the splash screen's own intent, so it sees the
        // same extras.
        controller = Robolectric.buildActivity(OnboardingActivity.class, next).setup();
        activity = controller.get();
    }

    @After
    public void closeOnboarding() {
        controller.pause().stop().destroy();
        UpnpServiceHost.stop();
        // System.setProperty rejects a null value, so a property that was unset before is cleared
        // instead.
        if (setupAddress == null) {
            System.clearProperty("remote.speaker_setup_address");
        } else {
            System.setProperty("remote.speaker_setup_address", setupAddress);
        }
    }

    /** The arguments the hello screen hands on for a new speaker of this model. */
    protected static Bundle arguments(SpeakerModel model) {
        // Same keys the hello screen uses; SPEAKER_EXISTS false marks a speaker being newly set
        // up.
        Bundle args = new Bundle();
        args.putInt("Speaker_model_name_id", model.getNameResId());
        args.putBoolean("com.dravovex.util.SPEAKER_EXISTS", false);
        return args;
    }

    /**
     * The arguments the speaker name screen is opened with: the model's, plus the home network as
     * the speaker reported it (its security name from the speaker's list) and its password.
     */
    protected static Bundle homeNetworkArguments(SpeakerModel model, String ssid, String security, String password) {
        // The network is parsed from a reply exactly as the speaker would send it, so its security
        // type is the one the parser derives; for example, "wpaaes" yields "WPAWPA2PSK".
        TcpActionGetNetworkList list = new TcpActionGetNetworkList(8192);
        byte[] xml = ("<bss_list><bss><ssid>" + ssid + "</ssid><security_list><security>" + security
                + "</security></security_list></bss></bss_list>").getBytes(StandardCharsets.UTF_8);
        // Three header bytes come before the XML text, matching the replies built in the
        // network-list tests.
        byte[] reply = new byte[3 + xml.length];
        reply[0] = 0x52;
        reply[1] = 0x11;
        reply[2] = (byte) 0x80;
        System.arraycopy(xml, 0, reply, 3, xml.length);
        list.setResponseBytes(reply);
        Bundle args = arguments(model);
        args.putParcelable("com.dravovex.util.HOME_NETWORK", list.getNetworkList().getNetworks().get(0));
        args.putString("com.dravovex.util.HOME_NETWORK_PASSWORD", password);
        return args;
    }

    /** The phone is now on this Wi-Fi network: its connection, a connected network, the broadcast. */
    protected void joinWifi(String ssid) {
        // Sets the SSID the app reads from the Wi-Fi connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Marks the connection active and connected, then broadcasts the network change so the
        // app's receivers react before idle returns.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        idle();
    }

    /**
     * Idling first lets pending transactions finish, so the view exists; the assertion fails when
     * the view has no click listener; idling after applies what the click started.
     */
    protected void click(int id) {
        idle();
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The step now on screen, which must be of this class. */
    protected <T extends Fragment> T shown(Class<T> step) {
        // The step must also be resumed, not only added, so that its transaction has completed.
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue("on screen: " + fragment, step.isInstance(fragment) && fragment.isResumed());
        return step.cast(fragment);
    }

    /** The message of the alert dialog fragment shown under this tag, or 0. */
    protected int alertMessage(String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Zero means no dialog is shown under that tag, which lets callers poll for one.
        return dialog == null ? 0 : dialog.requireArguments().getInt("com.dravovex.util.MESSAGE");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, condition, 20_000);
    }

    protected static void waitUntil(String what, BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Waits up to the timeout in real time and fails with the name of what never came.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The real sleep gives background threads time to run.
            Thread.sleep(20);
            // the looper clock goes on too, for the app's delayed retries
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
