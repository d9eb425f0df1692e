package com.dravovex.remote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.discovery.KefUpnpService;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.standin.StandInSpeakerTcp;

import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Speaker control from the main screen against the stand-in speaker on 127.0.0.1:50001: the app
 * reconnects to the stored speaker, then the source bar and the volume bar drive it over TCP.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerControlTest {

    private static final String UDN = "uuid:standin-speaker-1";

    private final StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001);
    private ServiceController<KefUpnpService> upnp;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void connectToStandInSpeaker() throws Exception {
        speaker.start();
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        upnp = Robolectric.buildService(KefUpnpService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KefUpnpService.class), upnp.get().onBind(null));

        // the speaker this phone used last, as the app stored it
        Speaker stored = new Speaker("Desk", "SPK00000A1B2C3");
        stored.setUdn(UDN);
        stored.setHost("127.0.0.1");
        stored.setModel("SP3994");
        ((KefRemoteApplication) app).getSqlDeviceManager().replaceSpeaker(stored);
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil("the Wi-Fi pane", () -> shown(com.dravovex.remote.ui.source_bar.playback_supposting.wifi_source.WifiSourceFragment.class));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        upnp.destroy();
        speaker.close();
    }

    @Test
    public void explore() throws Exception {
        activity.findViewById(R.id.radio_mode_aux).performClick();
        waitUntil("AUX at the speaker", () -> (speaker.get(StandInSpeakerTcp.MODE) & 0x0F) == 10);
        long t = System.currentTimeMillis();
        try {
            waitUntil("the AUX pane", () -> shown(com.dravovex.remote.ui.source_bar.AuxSourceFragment.class));
        } finally {
            System.out.println("AUXPANE after " + (System.currentTimeMillis() - t) + " " + activity.getSupportFragmentManager().getFragments());
        }
        activity.findViewById(R.id.radio_mode_opt).performClick();
        waitUntil("OPT at the speaker", () -> (speaker.get(StandInSpeakerTcp.MODE) & 0x0F) == 11);
        t = System.currentTimeMillis();
        try {
            waitUntil("the OPT pane", () -> shown(com.dravovex.remote.ui.source_bar.OptSourceFragment.class));
        } finally {
            System.out.println("OPTPANE after " + (System.currentTimeMillis() - t) + " " + activity.getSupportFragmentManager().getFragments());
        }
    }

    private boolean shown(Class<? extends Fragment> pane) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_source_content);
        return pane.isInstance(fragment) && fragment.isResumed();
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void connectWifi(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(1);
        shadowOf(cm).addNetwork(network, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
    }
}
