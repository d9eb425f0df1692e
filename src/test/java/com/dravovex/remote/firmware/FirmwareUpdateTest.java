/*
 * Runs the whole firmware update against local servers. A class-wide StandInHttpServer serves the
 * firmware JSON and binary. Each test gets a fresh StandInSpeakerTcp on port 50001 and a
 * StandInSpeakerHttp on a free port. The app finds these addresses through system properties,
 * which are set before any activity starts. Each test builds FirmwareActivity, or the main screen,
 * from an intent and then walks the fragments in frame_source_content with screen, click and next,
 * polling with waitUntil. waitUntil sleeps in real time for the servers and advances the main
 * looper for the app.
 */
package com.dravovex.remote.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.fragments.FirmwareAlertFragment;
import com.dravovex.remote.firmware.fragments.FirmwareCheckingFragment;
import com.dravovex.remote.firmware.fragments.FirmwareConnectFragment;
import com.dravovex.remote.firmware.fragments.FirmwareFinishFragment;
import com.dravovex.remote.firmware.fragments.FirmwareStatusFragment;
import com.dravovex.remote.firmware.fragments.FirmwareUpdatingFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionFourFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionOneFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionThreeFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionTwoFragment;
import com.dravovex.remote.firmware.fragments.RecoveryStatusFragment;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.standin.StandInHttpServer;
import com.dravovex.remote.standin.StandInSpeakerHttp;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.testing.StandInSpeakerProcess;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.SplashActivity;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The firmware update as the app runs it against the stand-ins: the firmware JSON and binary from
 * the stand-in HTTP host, the speaker's TCP port 50001 and its web pages on a free port; a speaker
 * found over UPnP is the stand-in speaker's own process, on the same TCP port.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /**
     * One device id shared by the saved preferences, the database row and every intent.
     */
    private static final String UDN = "uuid:standin-speaker-1";
    /**
     * The source mode the speaker is put into before each test; the update must leave the speaker
     * in it again.
     */
    private static final int AUX = 10;

    /**
     * Shared by all tests of the class; started in startHost and closed in stopHost.
     */
    private static StandInHttpServer host;

    /**
     * A new speaker for every test on the fixed port 50001. A test that starts the separate
     * speaker process on that port must close this one first.
     */
    private final StandInSpeakerTcp tcp = new StandInSpeakerTcp(50001);
    /**
     * Bound to port 0, so the system picks a free port, which startSpeaker publishes as a
     * property.
     */
    private StandInSpeakerHttp web;
    private ActivityController<FirmwareActivity> controller;

    @BeforeClass
    public static void startHost() throws Exception {
        host = new StandInHttpServer(StandInHttpServer.DATA).start();
        // The app reads the firmware JSON address from this property.
        System.setProperty("remote.firmware_json_url", host.url("/firmware.json"));
    }

    @AfterClass
    public static void stopHost() {
        System.clearProperty("remote.firmware_json_url");
        // Each test sets this property in startSpeaker, so it is cleared once the class is done.
        System.clearProperty("remote.speaker_http_port");
        host.close();
    }

    @Before
    public void startSpeaker() throws Exception {
        // The TCP speaker must be running before the web pages attach to it on 50001.
        tcp.start();
        web = new StandInSpeakerHttp(0).attach(tcp, 50001).start();
        System.setProperty("remote.speaker_http_port", String.valueOf(web.port()));
        // The speaker starts at 1704, older than the 1805 that the update tests end with.
        web.installVersion(1704);
        tcp.set(StandInSpeakerTcp.MODE, AUX);

        Application app = RuntimeEnvironment.getApplication();
        UpnpServiceHost.register(app);
        connectWifi(app);
        // the phone: storage granted, 122 MB free, battery at 80%
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 30,000 blocks of 4,096 bytes is 122,880,000 bytes, above the 100 MB the activity asks
        // for.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 30000, 30000, 30000);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Preferences.setUserLocation("Japan");
        Preferences.setUserLocationCode("JP");
        // The speaker's last known address, which the recovery test overwrites.
        Preferences.saveSpeaker(UDN, "127.0.0.1");
        // Comes last, so the start-up fetches triggered by the steps above have finished before a
        // test opens a screen.
        awaitStartFetches();
    }

    @After
    public void stopSpeaker() {
        // Null in the test that only opens the main screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UpnpServiceHost.stop();
        web.close();
        tcp.close();
    }

    @Test
    public void mainScreenOpensUpdateForOlderFirmware() throws Exception {
        // a speaker this phone used before, an international one for a phone outside Japan
        Preferences.setUserLocation("United Kingdom");
        Preferences.setUserLocationCode("GB");
        // The speaker is stored in the database, and the preferences mark it as the last connected
        // and registered one.
        Speaker stored = new Speaker("Desk", "SPK00000A1B2C3");
        stored.setUdn(UDN);
        stored.setHost("127.0.0.1");
        stored.setModel("SP3994");
        ((KefRemoteApplication) RuntimeEnvironment.getApplication()).getSqlDeviceManager().insertSpeaker(stored);
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));

        // The test only opens the main screen. FirmwareActivity must then be started from it for a
        // result, carrying the stored speaker, and the update alert must be shown.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ShadowActivity screen = shadowOf(main.get());
            waitUntil("the firmware screen", () -> screen.peekNextStartedActivityForResult() != null);
            Intent started = screen.getNextStartedActivityForResult().intent;
            assertEquals(FirmwareActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(UDN, ((Speaker) started.getParcelableExtra("Speaker_extra")).getUdn());
            assertEquals(View.VISIBLE, main.get().findViewById(R.id.update_alert_box).getVisibility());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void speakerFirstChosenInTheListHandsItsVersionToTheUpdate() throws Exception {
        // a speaker this phone has not stored (an international one, firmware 48.0) is found over
        // UPnP; for a phone in Japan the main screen opens the update of its country version
        web.close();
        tcp.close();
        // The process gets its own name, serial and web port 8131.
        try (StandInSpeakerProcess den = StandInSpeakerProcess.start("--name", "Den", "--serial", "SN-DEN-01",
                "--http-port", "8131")) {
            // With onboarding marked as passed, the splash screen starts the main screen, and that
            // intent is used to build it.
            KefRemoteApplication.setInitialOnboardingPassed(true);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup();
            try {
                ListView list = main.get().findViewById(R.id.list_speakers);
                waitUntil("Den in the list", () -> rowOf(list, "Den") >= 0);
                int row = rowOf(list, "Den");
                // rowOf gives the row position, which is passed as both position and id.
                list.performItemClick(null, row, row);
                // The main screen may start other activities first; startedForResult drops them
                // until it reaches FirmwareActivity.
                controller = Robolectric.buildActivity(FirmwareActivity.class,
                        startedForResult(shadowOf(main.get()), FirmwareActivity.class)).setup();
                // The speaker's own version 48.0 reaches the status screen through the intent the
                // main screen built.
                assertEquals("48.0", text(screen(FirmwareStatusFragment.class), R.id.current_firmware_value));
            } finally {
                main.pause().stop().destroy();
            }
        }
    }

    @Test
    public void updateInstallsNewFirmwareAndRestoresSpeaker() throws Exception {
        // The intent carries the firmware string the speaker reports at 0x11, so the activity sees
        // what the speaker really runs.
        controller = Robolectric.buildActivity(FirmwareActivity.class, firmwareIntent(tcp.getString(0x11)))
                .setup();

        Fragment status = screen(FirmwareStatusFragment.class);
        // The latest version, 1805, is shown as "18.0".
        assertEquals("18.0", text(status, R.id.new_firmware_value));
        // Each click is followed by screen, which waits for the next fragment to be resumed, so
        // the order of screens is checked as well.
        click(status, R.id.confirm_button);
        click(screen(FirmwareConnectFragment.class), R.id.confirm_button);
        screen(FirmwareCheckingFragment.class);
        screen(FirmwareUpdatingFragment.class);
        Fragment finish = screen(FirmwareFinishFragment.class);
        // The finish screen can appear before the restore is done, so the test waits for step 801
        // before pressing finish.
        waitUntil("the settings restored", () -> Preferences.getLastUpdateStep() == 801);
        click(finish, R.id.finish_button);

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
        // parseVersionCode turns the module string at 0x11 back into 1805.
        assertEquals(1805, FirmwareUtils.parseVersionCode(tcp.getString(0x11)));
        assertEquals("the Japanese version", 0x82, tcp.get(0x40));
        // The source mode set to AUX before the update is restored afterwards.
        assertEquals("back on AUX", AUX, tcp.get(StandInSpeakerTcp.MODE));
    }

    @Test
    public void countryOnlyChangeSetsJapaneseVersionAndRestartsSpeaker() throws Exception {
        // The speaker already runs 1805, so only its country version differs from what a phone in
        // Japan needs.
        web.installVersion(1805);
        controller = Robolectric.buildActivity(FirmwareActivity.class, firmwareIntent(tcp.getString(0x11)))
                .setup();

        click(screen(FirmwareStatusFragment.class), R.id.confirm_button);
        click(screen(FirmwareConnectFragment.class), R.id.confirm_button);
        Fragment finish = screen(FirmwareFinishFragment.class);
        waitUntil("the settings restored", () -> Preferences.getLastUpdateStep() == 801);
        click(finish, R.id.finish_button);

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("the Japanese version", 0x82, tcp.get(0x40));
        // The speaker is restarted exactly once.
        assertEquals(1, tcp.getRestarts());
        assertEquals(1805, FirmwareUtils.parseVersionCode(tcp.getString(0x11)));
    }

    @Test
    public void speakerLostOnTheWayToItsBootloaderOffersRecovery() throws Exception {
        // With its web pages closed, the speaker is lost on the way to its bootloader, and the
        // flow ends in an alert whose code ends with 217.
        web.close();
        controller = Robolectric.buildActivity(FirmwareActivity.class, firmwareIntent(tcp.getString(0x11)))
                .setup();

        click(screen(FirmwareStatusFragment.class), R.id.confirm_button);
        click(screen(FirmwareConnectFragment.class), R.id.confirm_button);
        Fragment alert = screen(FirmwareAlertFragment.class);
        assertTrue(text(alert, R.id.firmware_alert_text).endsWith("217"));
        // The alert's center button leads to the recovery screens.
        click(alert, R.id.center_button);
        screen(RecoveryStatusFragment.class);
    }

    @Test
    public void recoveryFindsSpeakerInBootloaderAndUpdatesIt() throws Exception {
        // From now on the web pages answer as a speaker in its bootloader.
        web.enterBootloader();
        // the phone's network is the loopback one, so the scan of its /24 reaches only this machine
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.9"));
        WifiManager wifiManager = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // the speaker's last known address is gone
        Preferences.saveSpeaker(UDN, "192.0.2.1");
        // Recovery mode starts the activity on the recovery screens rather than on the status
        // screen.
        controller = Robolectric.buildActivity(FirmwareActivity.class, firmwareIntent(tcp.getString(0x11))
                .putExtra("Recovery_mode", true).putExtra("From_Settings", true)).setup();

        // Each recovery screen enables its button only after a countdown, which next waits out.
        next(screen(RecoveryStatusFragment.class));
        next(screen(RecoveryInstructionOneFragment.class));
        next(screen(RecoveryInstructionTwoFragment.class));
        next(screen(RecoveryInstructionThreeFragment.class));
        next(screen(RecoveryInstructionFourFragment.class));
        // the bootloader scan, then the found screen, hands the update the address it found
        screen(FirmwareUpdatingFragment.class);
        assertEquals("127.0.0.1", controller.get().getSpeaker().getHost());
        Fragment finish = screen(FirmwareFinishFragment.class);
        waitUntil("the settings restored", () -> Preferences.getLastUpdateStep() == 801);
        click(finish, R.id.finish_button);

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The speaker has left its bootloader after the update.
        assertFalse(web.isBootloader());
        assertEquals(1805, FirmwareUtils.parseVersionCode(tcp.getString(0x11)));
    }

    private static Intent firmwareIntent(String speakerFirmware) {
        // Builds the same international SP3994 speaker for each firmware test, with whatever
        // module string the caller read from the speaker.
        Speaker speaker = new Speaker("Desk", "SPK00000A1B2C3");
        speaker.setUdn(UDN);
        speaker.setModel("SP3994");
        speaker.setFirmware(speakerFirmware);
        speaker.setDetail("International");
        return new Intent(RuntimeEnvironment.getApplication(), FirmwareActivity.class)
                .putExtra("Speaker_extra", speaker);
    }

    /** The screen of that type that the activity starts for a result, past the others it starts. */
    private static Intent startedForResult(ShadowActivity activity, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda pass out the intent. Each poll takes the next
        // started intent off the queue, so earlier intents of other types are dropped for good.
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " started", () -> {
            ShadowActivity.IntentForResult next = activity.getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && type.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }

    private static int rowOf(ListView list, String name) {
        // Skips rows that are not SpeakerItem. Returns -1 when no speaker has that name, which
        // keeps waitUntil polling.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SpeakerItem && name.equals(((SpeakerItem) item).getSpeaker().getFriendlyName())) {
                return i;
            }
        }
        return -1;
    }

    private <F extends Fragment> F screen(Class<F> type) throws InterruptedException {
        // The fragment must be both of the requested type and resumed; a fragment that is still
        // being added does not count.
        waitUntil(type.getSimpleName(), () -> {
            Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_source_content);
            return type.isInstance(shown) && shown.isResumed();
        });
        // Looked up again after the wait, since the lambda only returns a boolean.
        return type.cast(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_source_content));
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Next, once its countdown has let it go. */
    private static void next(Fragment fragment) throws InterruptedException {
        View next = fragment.getView().findViewById(R.id.confirm_button);
        // The button stays disabled until the screen's countdown ends.
        waitUntil("the countdown", next::isEnabled);
        click(fragment, R.id.confirm_button);
    }

    private static void click(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        // performClick returns true only when a click listener ran, so a view without one fails
        // the test. Idling afterwards runs the work the listener posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real time for the stand-ins, the app's own timers run ahead (about ten times as fast). */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 25 ms of real time and advances the looper by 250 ms, which gives the
        // factor of ten. After 60 seconds of real time it gives up and names what it waited for.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    static void awaitStartFetches() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this no-op runs only after every task queued
        // before it. Idling then delivers those tasks' results on the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails if the queue does not drain within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void connectWifi(Application app) {
        // Registers Wi-Fi both through the NetworkInfo lookups and as a Network with Wi-Fi
        // transport, so either kind of connectivity query reports Wi-Fi. FirmwareScreensTest uses
        // this helper too.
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
