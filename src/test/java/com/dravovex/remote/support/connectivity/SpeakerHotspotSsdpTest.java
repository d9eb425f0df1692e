package com.dravovex.remote.support.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.testing.StandInSpeakerProcess;
import com.dravovex.remote.testing.UpnpServiceHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.Registry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * SSDP mute on the speaker's own Wi-Fi: while the phone is joined to a speaker's set-up hotspot,
 * the app's UPnP router drops SSDP requests (the speaker's NOTIFY announcements) sent from the
 * speaker's set-up address, and takes them again once the phone leaves. The set-up address is a
 * loopback address here (remote.speaker_setup_address), where the stand-in speaker runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerHotspotSsdpTest {

    private static final String SETUP_ADDRESS = "127.0.0.1";

    private final List<StandInSpeakerProcess> speakers = new ArrayList<>();
    private KefRemoteApplication app;
    /**
     * The property's previous value, as returned by setProperty. Null means it was unset, and
     * tearDown then clears it instead of restoring it.
     */
    private String setupAddress;

    @Before
    public void setUp() {
        setupAddress = System.setProperty("remote.speaker_setup_address", SETUP_ADDRESS);
        app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        for (StandInSpeakerProcess speaker : speakers) {
            speaker.close();
        }
        UpnpServiceHost.stop();
        if (setupAddress == null) {
            System.clearProperty("remote.speaker_setup_address");
        } else {
            System.setProperty("remote.speaker_setup_address", setupAddress);
        }
    }

    @Test
    public void onTheSpeakerHotspotItsAnnouncementsAreDroppedAndAfterLeavingTheyAreTaken() throws Exception {
        UpnpServiceHost.register(app);
        // The control point is present only once the service has bound, so the registry can be
        // fetched only after this.
        await("UPnP service bound", () -> app.getUpnpControlPoint().get().isPresent());
        Registry registry = app.getUpnpControlPoint().get().get().getRegistry();
        // the search the app sends once bound is over (a speaker answering it would be taken)
        hold(3000);

        // Joined before the speaker starts, so its first announcements already meet the muted
        // router.
        joinWifi("LSX_A1B2C3");
        StandInSpeakerProcess onHotspot = speaker();
        // unmuted, the app takes a new speaker about a second after it announces itself
        hold(5000);
        // Five seconds of looper work is well past the roughly one second the app needs when
        // unmuted, so null here shows the announcements were dropped.
        assertNull("the speaker was discovered on its hotspot",
                registry.getRemoteDevice(new UDN(onHotspot.getUdn()), true));
        onHotspot.close();

        joinWifi("Home");
        StandInSpeakerProcess atHome = speaker();
        await("the speaker discovered", () -> registry.getRemoteDevice(new UDN(atHome.getUdn()), true) != null);
    }

    @Test
    public void speakerHotspotsAreKnownByTheirNames() throws Exception {
        List<Boolean> muted = new ArrayList<>();
        // A router whose setIgnoreSpeakerSsdp only records the flag, so the test sees each
        // decision the shutter makes without muting anything.
        CustomRouter router = new CustomRouter(null, null, app) {
            @Override
            public void setIgnoreSpeakerSsdp(boolean ignoreSpeakerSsdp) {
                muted.add(ignoreSpeakerSsdp);
            }
        };
        // register makes the shutter follow Wi-Fi changes; each joinWifi below sends the broadcast
        // it reacts to.
        new UpnpRouterWifiShutter(router, app).register();

        // Order matters: the expected list holds one entry per join in this order. The two speaker
        // hotspots come first, then the home network and two names that only resemble hotspot
        // names.
        for (String ssid : new String[]{"LSX_A1B2C3", "LS50_Wireless_II_A1B2", "Home", "MyLSX_A1", "LS50 Wireless"}) {
            joinWifi(ssid);
        }
        // Shuts the router down so it does not outlive the test.
        router.shutdown();

        assertEquals(Arrays.asList(true, true, false, false, false), muted);
    }

    private StandInSpeakerProcess speaker() throws Exception {
        StandInSpeakerProcess speaker = StandInSpeakerProcess.start("--bind", SETUP_ADDRESS,
                "--tcp-port", "50112", "--http-port", "8112");
        speakers.add(speaker);
        return speaker;
    }

    /** The main looper keeps running while the speaker announces itself. */
    private static void hold(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The phone is now on this Wi-Fi network: its connection info and the broadcast. */
    private void joinWifi(String ssid) {
        // A fresh WifiInfo with only the SSID set. It is installed before the broadcast so the app
        // reads the new name when its receiver runs.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Runs the receivers now, so each join is fully handled before the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper before each check so results posted there are seen, and fails
        // after 30 s of real time.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
