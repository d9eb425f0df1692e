package com.dravovex.remote.support.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.service.tcp.SpeakerTcpServiceImpl;
import com.dravovex.remote.testing.StandInSpeakerProcess;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.SplashActivity;
import com.dravovex.remote.ui.source_bar.AuxSourceFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Wi-Fi tracking, as the launcher starts it: when Wi-Fi goes, the speakers found are forgotten
 * and the main screen's failing requests end nothing; when it returns, the app searches again for
 * the speaker it used last (the stand-in speaker, its own process on loopback) and reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTrackingTest {

    private static StandInSpeakerProcess speaker;
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startSpeaker() throws Exception {
        // The name and serial match the speaker row the first test stores.
        speaker = StandInSpeakerProcess.start("--name", "Study", "--serial", "SN-STUDY-02",
                "--http-port", "8121");
    }

    @AfterClass
    public static void stopSpeaker() throws Exception {
        speaker.close();
    }

    @After
    public void stopUpnp() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Removes the handler the first test installed, so later tests on this thread report their
        // errors normally.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        UpnpServiceHost.stop();
    }

    @Test
    public void wifiLossForgetsTheSpeakersAndItsReturnSearchesForTheLastOne() throws Exception {
        KefRemoteApplication app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        IpScanRecoveryTest.connectWifi(app, "127.0.0.9");
        UpnpServiceHost.register(app);
        // the speaker this phone used last, at its address; the launcher opens the main screen
        Speaker stored = new Speaker("Study", "SN-STUDY-02");
        stored.setUdn(speaker.getUdn());
        stored.setHost("127.0.0.1");
        stored.setModel("SP3994");
        app.getSqlDeviceManager().insertSpeaker(stored);
        Preferences.setLastConnectedSpeakerUdn(speaker.getUdn());
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(speaker.getUdn())));
        // With onboarding marked done, the splash forwards to the main screen.
        KefRemoteApplication.setInitialOnboardingPassed(true);
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Errors left uncaught on this thread are collected here instead of ending the test at
        // once. The list is checked after the loss.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Starts the main screen with the exact intent the splash launched, as the launcher flow
        // would.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        await("the UPnP service bound", () -> app.getUpnpControlPoint().get().isPresent());
        Registry registry = app.getUpnpControlPoint().get().get().getRegistry();
        Router router = registry.getUpnpService().getRouter();
        UDN udn = new UDN(speaker.getUdn());
        // the search the app sends once bound finds the speaker
        await("the speaker found", () -> registry.getRemoteDevice(udn, true) != null);
        await("the main screen connected", () -> app.getSpeakerTcpService().getSpeakerMode() == 0x02);
        // its answers to that search (one to each of its three requests, each up to 3 s late) are in
        hold(5000);

        // The speaker must be gone from the registry as soon as the broadcast has been handled on
        // the main thread.
        wifi(app, router, false);
        assertNull("the speaker is still listed without Wi-Fi", registry.getRemoteDevice(udn, true));
        // the UPnP router leaves the network when the loss has lasted three seconds; what the app
        // tries meanwhile on the main thread runs after that, as it would find no network
        waitFor(() -> !router.isEnabled());
        // Only due main-thread work runs for five seconds, and the speaker must not reappear while
        // the router is off the network.
        hold(5000);
        assertNull("the speaker was found without Wi-Fi", registry.getRemoteDevice(udn, true));
        // the speaker poll (every 20 s) asks for the EQ, and the user comes back to the app: its
        // volume bar waits for the next EQ profile; the EQ requests fail
        AtomicInteger eqFailures = new AtomicInteger();
        // Counts the EQ request failures the TCP service reports.
        app.getSpeakerTcpService().addEqFailListener(eqFailures::incrementAndGet);
        ((SpeakerTcpServiceImpl) app.getSpeakerTcpService()).requestAllEqValues();
        // A full pause, stop, restart and resume cycle of the main screen, standing for the user
        // coming back.
        main.pause().stop().restart().resume();
        await("a failed EQ request", () -> eqFailures.get() > 0);
        hold(2000);
        // An empty list shows that the failing requests during the loss threw nothing uncaught.
        assertEquals("uncaught during the loss", Collections.emptyList(), uncaught);

        // wifi() waits for the router to be enabled before idling the main looper, so the search
        // the receivers start goes out on the network.
        wifi(app, router, true);
        await("the speaker found again", () -> registry.getRemoteDevice(udn, true) != null);
        // the source chosen reaches the speaker, and its answer the screen
        main.get().findViewById(R.id.radio_mode_aux).performClick();
        // await advances the app's clock while polling, so the speaker's reply can be handled and
        // the pane swapped.
        await("the AUX pane", () -> main.get().getSupportFragmentManager()
                .findFragmentById(R.id.frame_source_content) instanceof AuxSourceFragment);
    }

    @Test
    public void eachWifiStateIsToldOnceHoweverOftenItIsBroadcast() throws Exception {
        KefRemoteApplication app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        IpScanRecoveryTest.connectWifi(app, "127.0.0.9");
        List<Boolean> told = new ArrayList<>();
        app.getNetworkChecker().addWifiStateListener(told::add);
        // Registered before tracking starts, so the first report is not missed.
        app.getNetworkChecker().startTracking();

        broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION);
        broadcast(app, WifiManager.WIFI_STATE_CHANGED_ACTION);
        setWifi(app, false);
        broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION);
        broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION);
        setWifi(app, true);
        broadcast(app, WifiManager.WIFI_STATE_CHANGED_ACTION);
        broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION);

        // Eight broadcasts over three states give three reports: on; off once despite two off
        // broadcasts; on once for the two broadcasts after Wi-Fi returns. Broadcasts that leave
        // the state unchanged add nothing.
        assertEquals(Arrays.asList(true, false, true), told);
    }

    /**
     * Wi-Fi lost or back: the network's state and the connectivity broadcast, which the UPnP
     * router takes on its own thread. On return the main thread's receivers run once the router is
     * back on the network.
     */
    private static void wifi(KefRemoteApplication app, Router router, boolean on) throws Exception {
        // The state is set before the broadcast, so the receivers read the new state when they
        // run.
        setWifi(app, on);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        if (on) {
            // The router handles the broadcast on its own thread. Waiting here keeps the
            // main-thread receivers from running before it is back on the network.
            waitFor(router::isEnabled);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void broadcast(KefRemoteApplication app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setWifi(KefRemoteApplication app, boolean on) {
        // Off uses a disconnected Wi-Fi entry and, below, no active network at all.
        NetworkInfo info = on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        connectivity.setActiveNetworkInfo(on ? info : null);
    }

    /** Waits without running the main looper. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the UPnP router");
            }
            Thread.sleep(50);
        }
    }

    private static void hold(long millis) throws InterruptedException {
        // Runs due main-thread tasks every 50 ms for the given real time, without advancing the
        // looper's clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits with the app's clock running with the wall clock, so its delayed retries come due. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper's clock by 50 ms and sleeps 50 ms of real time, so the two
        // clocks stay roughly together. It fails after 30 s.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
