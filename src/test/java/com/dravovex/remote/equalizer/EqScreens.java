package com.dravovex.remote.equalizer;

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
import android.widget.TextView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.testing.UpnpServiceHost;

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
 * The EQ runs: the phone on Wi-Fi, the stand-in speaker's TCP side on 127.0.0.1:50001, and "Desk"
 * stored as the speaker used last. The main screen reconnects to it as at every start; the EQ
 * screen is opened with the intent the main screen starts.
 */
public class EqScreens extends ExternalResource {

    private static final String UDN = "uuid:standin-speaker-1";

    public final StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001);
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        speaker.start();
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        UpnpServiceHost.register(app);
        Speaker desk = new Speaker("Desk", "SPK00000A1B2C3");
        desk.setUdn(UDN);
        desk.setHost("127.0.0.1");
        desk.setModel("SP3994");
        app().getSqlDeviceManager().replaceSpeaker(desk);
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));
    }

    @Override
    protected void after() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        app().getSpeakerTcpService().stop();
        speaker.close();
        UpnpServiceHost.stop();
    }

    public static KefRemoteApplication app() {
        return (KefRemoteApplication) RuntimeEnvironment.getApplication();
    }

    /** The main screen, once it shows the name of the EQ profile the speaker plays. */
    public MainActivity openMain() throws InterruptedException {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        TextView profileName = main.findViewById(R.id.equalizer_profile_name);
        waitUntil("the speaker's EQ profile on the main screen", () -> profileName.getText().length() > 0);
        return main;
    }

    /** Clicks a view of the screen and starts the activity the screen asks for. */
    public <T extends Activity> T open(Activity from, int viewId, Class<T> expected) throws InterruptedException {
        from.findViewById(viewId).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s, running the main looper, while the speaker, the database and the app work. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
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
