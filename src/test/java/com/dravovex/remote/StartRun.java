/*
 * The HTTP host server and the speaker process live in static fields: they start once before the
 * class and close after it, with UPnP stopped first. The single test builds the launcher, takes
 * the intent it issued and builds that activity itself, lets the looper settle, then walks and
 * draws the decor view. hostPart is static and package-visible, so StartTest uses the same network
 * and UPnP setup.
 */
package com.dravovex.remote;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovex.remote.standin.StandInHttpServer;
import com.dravovex.remote.testing.StandInSpeakerProcess;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start command's run (StartMain): starts the stand-ins (the HTTP hosts of the start-up
 * fetches and one speaker), then the launcher with the host's part (Wi-Fi, the bound UPnP
 * service), follows the activity it opens, prints that screen's visible views and saves it as
 * start.png in the build folder. With start.onboarded (StartMain --onboarded) it starts as after
 * the first onboarding: the launcher opens the main screen, whose speaker list the run opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    /**
     * The longest wait, used only when the screen has a speaker list; other screens wait 2 seconds
     * (see settle).
     */
    private static final long SETTLE_MILLIS = 15_000;

    private static StandInHttpServer hosts;
    private static StandInSpeakerProcess speaker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Both are started before any activity is built, so they are already reachable when
        // start-up begins.
        hosts = new StandInHttpServer(StandInHttpServer.DATA).start().pointAppHere();
        speaker = StandInSpeakerProcess.start("--name", "Living Room", "--serial", "SN-LIVING-01");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // UPnP is stopped before the speaker process and the server are closed.
        UpnpServiceHost.stop();
        speaker.close();
        hosts.close();
    }

    @Test
    public void start() throws Exception {
        // The cast works because Robolectric creates TestKefRemoteApplication, a subclass, as the
        // application.
        KefRemoteApplication app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        // Wi-Fi and UPnP are in place before any activity is built.
        hostPart(app);
        // Boolean.getBoolean is true only when the property equals "true", ignoring case, which
        // StartMain sets for --onboarded.
        if (Boolean.getBoolean("start.onboarded")) {
            KefRemoteApplication.setInitialOnboardingPassed(true);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + splash.getClass().getName() + (splash.isFinishing() ? " (finished)" : ""));
        // Robolectric records the started activity rather than launching it, so the run takes the
        // intent and builds that activity itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", next);
        // The intent is passed on, so the screen gets the extras the launcher put in it.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("opened " + screen.getClass().getName());
        View header = screen.findViewById(R.id.selected_speaker_line);
        if (header != null) {
            header.performClick(); // the main screen's speaker list opens from its header
        }
        // Settling comes after the click, so the opened list and whatever the background work
        // loads are both in the printout and the image.
        settle(screen);
        // The decor view is the window's root, so the printout and image cover everything the
        // window holds.
        View root = screen.getWindow().getDecorView();
        print(root, "");
        System.out.println("saved " + savePng(root, new File(buildFolder(), "start.png")));
    }

    /**
     * The host's part of a start: the phone is on Wi-Fi, and binding the app's UPnP service gets
     * that service (UpnpServiceHost).
     */
    static void hostPart(KefRemoteApplication app) {
        // Registers one connected Wi-Fi info with the shadow ConnectivityManager three ways, in
        // its network list, as the Wi-Fi type's info and as the active info, so each of these
        // queries reports Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(1);
        shadowOf(connectivity).addNetwork(network, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        UpnpServiceHost.register(app);
    }

    /**
     * Runs the main looper for a while (the fetches, discovery); on the main screen until a speaker
     * is listed.
     */
    private static void settle(Activity screen) throws InterruptedException {
        ListView speakers = screen.findViewById(R.id.list_speakers);
        // With no speaker list the loop runs about 2 seconds; with one it runs up to 15 seconds or
        // until the list holds three entries.
        long end = System.currentTimeMillis() + (speakers == null ? 2_000 : SETTLE_MILLIS);
        while (System.currentTimeMillis() < end) {
            // idle runs everything posted to the main looper so far; the sleep gives background
            // threads time to post more before the next round.
            shadowOf(Looper.getMainLooper()).idle();
            if (speakers != null && speakers.getCount() > 2) { // the two headers and a speaker
                break;
            }
            Thread.sleep(100);
        }
        // One last idle after the loop, so work posted during the last sleep or right before the
        // break is also done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is loaded from the intent's component name, so the intent must be
            // explicit; a class that cannot be found becomes an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no #name; text views add their text only when it is non-empty.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so the printout shows how deeply views are nested.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static File savePng(View root, File file) throws IOException {
        // The bitmap takes the root's laid-out size, and createBitmap throws if the width or
        // height is 0; NATIVE graphics mode on the class makes draw render actual pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    private static File buildFolder() {
        // The start.out property picks the folder, target under the working directory by default;
        // mkdirs creates it if missing, and its result is not checked.
        File target = new File(System.getProperty("start.out", "target"));
        target.mkdirs();
        return target;
    }
}
