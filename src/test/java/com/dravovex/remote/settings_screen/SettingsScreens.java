/*
 * JUnit rule shared by the settings tests. Before each test it starts the speaker's TCP side,
 * resets two lookup singletons, fakes a Wi-Fi connection, registers UpnpServiceHost, and stores
 * Desk with the preferences the main screen leaves. After each test it closes every screen it
 * started, then stops the app's TCP service, the speaker and the UPnP host. Screens opened through
 * start or open record their ActivityController, so closeScreens can tear them down newest first.
 * idle and waitUntil are how tests let the main looper run, and waitUntil also moves the looper's
 * clock forward.
 */
package com.dravovex.remote.settings_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareJsonInfoDump;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.util.GetUserCountryTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The settings screens' runs: the phone on Wi-Fi, the stand-in speaker's TCP side on
 * 127.0.0.1:50001, and "Desk" (an SP3994 at that address) stored as the speaker used last, as the
 * main screen leaves it. Activities are opened the way the app opens them: the settings hub with
 * the main screen's intent, every other screen with the intent the screen before it starts.
 */
public class SettingsScreens extends ExternalResource {

    /**
     * Desk's UDN and the last connected UDN; tests compare speaker extras against it.
     */
    public static final String UDN = "uuid:standin-speaker-1";

    /**
     * Port 50001 must match the one setSpeakerString dials, and Desk's stored host is 127.0.0.1.
     */
    public final StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001);
    /**
     * Controllers are kept in the order the screens were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // The speaker is listening before any screen can try to connect.
        speaker.start();
        // what the app holds when the country and firmware lookups have no answer (as in runs);
        // other tests in this JVM may have left other values in these singletons
        UserInfoDump.INSTANCE.setUserInfo(new GetUserCountryTask.UserInfoDto());
        FirmwareJsonInfoDump.INSTANCE.setInfo(new GetFirmwareJsonTask.FirmwareInfoDto());
        Application app = RuntimeEnvironment.getApplication();
        // The connectivity service then reports an active network with Wi-Fi transport.
        connectWifi(app);
        UpnpServiceHost.register(app);
        // Desk is stored, then made the last connected speaker, with model, name and registration
        // to match.
        store("Desk", "SPK00000A1B2C3", UDN, "127.0.0.1");
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        // A HashSet rather than the immutable singleton set itself.
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));
    }

    @Override
    protected void after() {
        // Screens go first, then the app's TCP service, then the speaker it talks to, then the
        // UPnP host.
        closeScreens();
        app().getSpeakerTcpService().stop();
        speaker.close();
        UpnpServiceHost.stop();
    }

    /**
     * Changes a string the speaker holds (its firmware version after an update, say) with the SET
     * its management port takes, as StandInSpeakerTcp has no setter for strings.
     */
    public void setSpeakerString(int code, String value) throws IOException {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket("127.0.0.1", 50001)) {
            OutputStream out = socket.getOutputStream();
            // Three header bytes come before the UTF-8 text. The third sets the top bit over the
            // text's byte length, so "49.0" (4 bytes) gives 0x84.
            out.write(new byte[]{0x53, (byte) code, (byte) (0x80 | text.length)});
            out.write(text);
            out.flush();
            // The read blocks until the speaker answers or closes, so the SET has been handled
            // before the method returns.
            socket.getInputStream().read(new byte[4]);
        }
    }

    /** Leaves every screen opened so far, the last one first, as Back back to the main screen. */
    public void closeScreens() {
        // Newest screen first; screens already destroyed are skipped.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Clearing the list makes a second call, such as the one from after(), do nothing.
        controllers.clear();
    }

    public static KefRemoteApplication app() {
        return (KefRemoteApplication) RuntimeEnvironment.getApplication();
    }

    /** A speaker in the app's database, as onboarding or an earlier connection stored it. */
    public Speaker store(String name, String serial, String udn, String host) {
        // Every stored speaker gets model SP3994, whatever its name.
        Speaker speaker = new Speaker(name, serial);
        speaker.setUdn(udn);
        speaker.setHost(host);
        speaker.setModel("SP3994");
        app().getSqlDeviceManager().insertSpeaker(speaker);
        return speaker;
    }

    /** The settings hub, opened from the main screen's settings icon, once it shows the speaker. */
    public SettingsActivity openSettings() throws InterruptedException {
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
        // The firmware preference matches the speaker's 0x11 string only after the hub has
        // connected and read it.
        waitUntil("the speaker's firmware version", () -> speaker.getString(0x11).equals(Preferences.getLastSpeakerFirmware()));
        return settings;
    }

    /** Clicks a view of the screen and starts the activity the screen asks for. */
    public <T extends Activity> T open(Activity from, int viewId, Class<T> expected) throws InterruptedException {
        // The click is followed by idle so posted work runs. The recorded intent must name the
        // expected activity, and it is then used to build that activity.
        from.findViewById(viewId).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    public static void idle() throws InterruptedException {
        // The 20 ms sleep gives background threads time; idle then runs only the main-looper tasks
        // that are already due.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s, running the main looper, while the speaker and the app talk. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time. Each round sleeps 50 ms for real and advances the
        // looper by 50 ms, so 20 s of waiting also moves the app's clock by about 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            // the app's clock moves with the wait, so its delayed retries and timeouts come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void connectWifi(Application app) {
        // Network 1 is registered with Wi-Fi NetworkInfo as its info, the TYPE_WIFI info and the
        // active info, and its capabilities carry TRANSPORT_WIFI. Both NetworkInfo and
        // NetworkCapabilities queries therefore see Wi-Fi.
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
