/*
 * The HTTP host server and one speaker process run for the whole class, while every test gets a
 * new Robolectric application with StartRun's Wi-Fi and UPnP setup and has UPnP stopped
 * afterwards. Background results are polled with await, which alternates main-looper runs with
 * short sleeps for up to 30 seconds. Which screen the launcher opens depends on the static
 * setInitialOnboardingPassed flag, which only the onboarded test sets.
 */
package com.dravovex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovex.remote.firmware.FirmwareJsonInfoDump;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.privacy_policy.GetPrivacyPolicyTask;
import com.dravovex.remote.privacy_policy.PrivacyPolicyInfoDump;
import com.dravovex.remote.service.PlayerNotificationService;
import com.dravovex.remote.service.PlaylistMediaStoreObserver;
import com.dravovex.remote.standin.StandInHttpServer;
import com.dravovex.remote.support.connectivity.IRecoveryScanResultListener;
import com.dravovex.remote.support.connectivity.PingScanUtil;
import com.dravovex.remote.support.connectivity.WifiStateReceiver;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.testing.StandInSpeakerProcess;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.SplashActivity;
import com.dravovex.remote.ui.adapters.navbar.Item;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;
import com.dravovex.remote.util.GetUserCountryTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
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
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start path: KefRemoteApplication.onCreate with its start-up fetches (against the stand-in
 * hosts), SplashActivity starting UPnP, Wi-Fi tracking and the media-store observer and routing
 * by the onboarding flag, and the main screen that opens after onboarding with its speaker list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StandInHttpServer hosts;
    private static StandInSpeakerProcess speaker;

    /**
     * Assigned anew before each test from RuntimeEnvironment.
     */
    private KefRemoteApplication app;

    @BeforeClass
    public static void startStandIns() throws Exception {
        hosts = new StandInHttpServer(StandInHttpServer.DATA).start().pointAppHere();
        speaker = StandInSpeakerProcess.start("--name", "Study", "--serial", "SN-STUDY-01");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        speaker.close();
        hosts.close();
    }

    @Before
    public void host() {
        app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        // The same network and UPnP setup StartRun uses.
        StartRun.hostPart(app);
    }

    @After
    public void stopUpnp() {
        // Runs after every test, whether it passed or failed.
        UpnpServiceHost.stop();
    }

    @Test
    public void startUpFetchesFillTheThreeDumps() throws Exception {
        // the fetches started in onCreate deliver on the main looper, which has not run yet
        UserInfoDump.INSTANCE.setUserInfo(new GetUserCountryTask.UserInfoDto());
        // The dumps are reset to empty objects first, so values left in these singletons by
        // earlier tests cannot pass the checks.
        FirmwareJsonInfoDump.INSTANCE.setInfo(new GetFirmwareJsonTask.FirmwareInfoDto());
        PrivacyPolicyInfoDump.INSTANCE.setInfo(new GetPrivacyPolicyTask.PrivacyPolicyInfo());

        // The wait ends on the privacy policy's date alone; the user and firmware dumps are read
        // right after without a wait of their own.
        await("the three fetches", () -> PrivacyPolicyInfoDump.INSTANCE.getInfo().getLastUpdateDate() != null);

        GetUserCountryTask.UserInfoDto user = UserInfoDump.INSTANCE.getUserInfo();
        assertEquals("Germany", user.getCountry());
        assertEquals("Hamburg", user.getCity());
        assertTrue(user.isEurope());
        GetFirmwareJsonTask.FirmwareInfoDto firmware = FirmwareJsonInfoDump.INSTANCE.getInfo();
        assertEquals(1805, firmware.getVersion());
        // The firmware URL must point at the HTTP host server, so the expected value is built with
        // hosts.url.
        assertEquals(hosts.url("/firmware/update.fw"), firmware.getUrl());
        assertEquals(2, firmware.getNotes().length);
        assertEquals("2024-03-18", PrivacyPolicyInfoDump.INSTANCE.getInfo().getLastUpdateDate());
    }

    @Test
    public void firstStartStartsTheBackgroundPartsAndOpensOnboarding() throws Exception {
        // setup runs the splash through create, start and resume, where it starts its background
        // parts and chooses the next screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has opened the next screen.
        assertTrue(splash.get().isFinishing());
        // Binding completes asynchronously, so it is awaited rather than asserted at once.
        await("the UPnP service bound", () -> app.getUpnpControlPoint().get().isPresent());
        // Looks through every registered receiver for a WifiStateReceiver whose filter accepts
        // CONNECTIVITY_ACTION.
        assertTrue("Wi-Fi is not tracked", shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof WifiStateReceiver
                        && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertTrue("no playlist observer", shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI).stream()
                .anyMatch(observer -> observer instanceof PlaylistMediaStoreObserver));

        // Not started before the stop but started after pause and stop, which ties starting the
        // player service to the splash's stop.
        assertFalse(playerServiceStarted());
        splash.pause().stop();
        assertTrue("the splash's stop did not start the player service", playerServiceStarted());
    }

    private boolean playerServiceStarted() {
        // The shadow records the intents that started services, so the check compares their
        // component class names.
        return shadowOf(app).getAllStartedServices().stream().anyMatch(intent ->
                PlayerNotificationService.class.getName().equals(intent.getComponent().getClassName()));
    }

    @Test
    public void passedOnboardingOpensTheMainScreenListingTheSpeaker() throws Exception {
        // Set before the splash is built, since the splash reads it while routing.
        KefRemoteApplication.setInitialOnboardingPassed(true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent the splash issued is passed in when building the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView speakers = main.findViewById(R.id.list_speakers);
        // Discovery has to find the speaker process named Study before the header is clicked.
        await("the speaker in the list", () -> listed(speakers, "Study"));

        // Clicking the header must make the speaker list visible.
        main.findViewById(R.id.selected_speaker_line).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_speakers_list).getVisibility());
    }

    @Test
    public void wifiLossShowsItsMessageOnTheMainScreen() throws Exception {
        // Set from a scanner callback; AtomicBoolean makes the change visible to the polling
        // thread whatever thread the scanner reports on.
        AtomicBoolean scanned = new AtomicBoolean();
        app.getPingScanner().addScanListener(new IRecoveryScanResultListener() {
            @Override
            public void onDevicesFound(List<PingScanUtil.IPDevice> foundDevices) {
                scanned.set(true);
            }

            @Override
            public void onScanProgress(int progress, int devicesFound) {
            }

            @Override
            public void onScanFinished(int devicesFound) {
            }
        });
        // The splash is built first so its background parts run; the main screen is then built
        // without an intent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main screen's own messages (its address scan's) come first
        await("the main screen's address scan", scanned::get);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Replaces only the Wi-Fi type's info with a disconnected one; the active network info
        // that hostPart set stays as it was.
        NetworkInfo noWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, noWifi);
        // The broadcast goes to the registered WifiStateReceiver; idling the looper delivers it
        // and lets the screen react before the checks.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        View errorBar = main.findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, errorBar.getVisibility());
        // Compared with the app's own string resource, so the check holds if the wording changes.
        assertEquals(app.getString(R.string.wifi_not_connected),
                ((TextView) errorBar.findViewById(R.id.text_error_message)).getText().toString());
    }

    /**
     * Checks every position and matches on the speaker's friendly name; each item must be an Item
     * or the cast throws, and items that are not SpeakerItem are skipped.
     */
    private static boolean listed(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Item item = (Item) list.getItemAtPosition(i);
            if (item instanceof SpeakerItem && name.equals(((SpeakerItem) item).getSpeaker().getFriendlyName())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, where the app's background results arrive, until the condition holds. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A condition that turns true after 3 seconds is seen within one 50 ms round; one that
        // never does fails a little over 30 seconds after the call.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so the loop never runs past the deadline.
                fail("timed out waiting for: " + what);
            }
            Thread.sleep(50);
        }
    }
}
