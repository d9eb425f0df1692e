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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.testing.UpnpServiceHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The EQ runs: the phone on Wi-Fi, the stand-in speaker's TCP side on 127.0.0.1:50001, and "Desk"
 * stored as the speaker used last. The main screen reconnects to it as at every start; the EQ
 * screen is opened with the intent the main screen starts.
 */
public class EqScreens extends ExternalResource {

    /**
     * Shared by the stored speaker row, the last-connected preference and the registered set, so
     * all three name the same device.
     */
    private static final String UDN = "uuid:standin-speaker-1";

    /**
     * Public so tests can read and set its registers directly, or close it to cut the connection.
     */
    public final StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001);
    /**
     * Kept in start order; after() walks it backwards, so later screens are destroyed before the
     * ones beneath them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Counts every snapshot the TCP service emits from before() on; it is atomic because the
     * subscriber and the waiting test may run on different threads.
     */
    private final AtomicInteger snapshots = new AtomicInteger();
    private Disposable snapshotCount;

    @Override
    protected void before() throws Exception {
        // The speaker is listening before anything in the app can try to connect to it.
        speaker.start();
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        UpnpServiceHost.register(app);
        Speaker desk = new Speaker("Desk", "SPK00000A1B2C3");
        desk.setUdn(UDN);
        desk.setHost("127.0.0.1");
        desk.setModel("SP3994");
        app().getSqlDeviceManager().insertSpeaker(desk);
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));
        // The error handler swallows failures, so a dropped connection does not surface as an
        // unhandled error of this subscription.
        snapshotCount = app().getSpeakerTcpService().observeEqSnapshot().subscribe(snapshot -> snapshots.incrementAndGet(), error -> { });
    }

    @Override
    protected void after() {
        // Skips activities that a test already destroyed; pause and stop come before destroy, as
        // the lifecycle requires.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        snapshotCount.dispose();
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
        // An empty name means the speaker's EQ has not been read yet; waitUntil polls until any
        // text shows.
        waitUntil("the speaker's EQ profile on the main screen", () -> profileName.getText().length() > 0);
        return main;
    }

    /**
     * The EQ screen alone, on the profile the main screen left current (the main screen's own
     * parts stay out of runs that break the speaker's connection).
     */
    public EqualizerModeActivity openEqScreen(EqSettingsProfile current) throws InterruptedException {
        // Both are set before the activity is built, so its first setup already sees them.
        Preferences.setLastConnectedSpeakerUrl("127.0.0.1");
        app().getSpeakerTcpService().setCurrentEqProfile(current);
        return start(EqualizerModeActivity.class, new Intent(app(), EqualizerModeActivity.class));
    }

    /** Clicks a view of the screen and starts the activity the screen asks for. */
    public <T extends Activity> T open(Activity from, int viewId, Class<T> expected) throws InterruptedException {
        from.findViewById(viewId).performClick();
        // Lets the click's posted work run, so the start request is recorded before it is looked
        // up.
        idle();
        return started(from, expected);
    }

    /** Starts the activity the screen asked for, which goes to the background as on a device. */
    public <T extends Activity> T started(Activity from, Class<T> expected) throws InterruptedException {
        // Takes the oldest unread start request off the shadow's queue, so each request can be
        // consumed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<?> background = controllerOf(from);
        // The old activity pauses before the new one resumes and stops after it, in the order a
        // device runs the two lifecycles.
        background.pause();
        T next = start(expected, intent);
        background.stop();
        return next;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // The controller is registered before idling, so after() destroys it even when a later
        // step fails.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Drags the seek bar to the step index and lets go, as the user does. */
    public static void drag(SeekBar bar, int index) throws InterruptedException {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(index);
        // Called by hand with fromUser true, as a touch would report it, between the start and
        // stop touch callbacks.
        listener.onProgressChanged(bar, index, true);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    /** Waits for the app to read the speaker's seven EQ values once more. */
    public void awaitNextSnapshot() throws InterruptedException {
        // The count is read before waiting, so only a snapshot arriving after this call ends the
        // wait, within 30 s.
        int seen = snapshots.get();
        waitUntil("the next EQ snapshot", 30, () -> snapshots.get() > seen);
    }

    /** Stores a profile as the app's save does, and waits until the database has it. */
    public static void storeProfile(EqSettingsProfile profile) throws InterruptedException {
        app().getEqProfileManager().addProfile(profile);
        // Polls profileNamed until a load returns the name, rather than counting on addProfile
        // having stored it by the time it returns.
        waitUntil("the stored profile", () -> profileNamed(profile.getName()) != null);
    }

    /** The profile of that name as the app's database last loaded it, or null. */
    public static EqSettingsProfile profileNamed(String name) {
        List<EqSettingsProfile> loaded = new ArrayList<>();
        // take(1) with an immediate dispose keeps only a value delivered during subscribe. A later
        // value is dropped and null comes back, which callers inside waitUntil simply retry.
        app().getEqProfileManager().getProfilesObservable().take(1).subscribe(bundle -> loaded.addAll(bundle.getProfiles())).dispose();
        for (EqSettingsProfile profile : loaded) {
            if (name.equals(profile.getName())) {
                return profile;
            }
        }
        return null;
    }

    /** Puts the speaker's EQ (flags, then the six values as the speaker keeps them) in place. */
    public void setSpeakerEq(int flags, int... values) {
        speaker.set(0x27, flags);
        for (int i = 0; i < values.length; i++) {
            // Each value goes at the next code with the high bit set: 3, 6, 4, 9, 8, 10 land at
            // 0x28 to 0x2D as 0x83, 0x86, 0x84, 0x89, 0x88, 0x8A.
            speaker.set(0x28 + i, 0x80 | values[i]);
        }
    }

    /** The speaker's EQ value of a code 0x28..0x2D, as the app sent it. */
    public int speakerEq(int code) {
        // Drops the high bit, so 0x84 reads back as 4 and tests compare plain values.
        return speaker.get(code) & 0x7F;
    }

    /** Clicks the item of the popup menu the activity shows. */
    public static void clickPopupItem(Activity activity, String title) throws InterruptedException {
        // Searches every window root, since the popup shows in its own window apart from the
        // activity's content.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            ListView list = findList(root);
            // Only the first ListView under each root is scanned, and there is no wait, so the
            // popup must already be showing.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // Clicks by position without an item view; the listener gets null for the view
                    // argument.
                    list.performItemClick(null, i, i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Picks a row of the EQ profile chooser the activity shows. */
    public static void chooseProfile(Activity activity, String name) throws InterruptedException {
        View[] row = new View[1];
        // Assigns and tests in one step, so the row that made the condition true is the one
        // clicked; the one-slot array lets the lambda hand it out.
        waitUntil("the chooser row " + name, () -> (row[0] = chooserRow(activity, name)) != null);
        row[0].performClick();
        idle();
    }

    private static View chooserRow(Activity activity, String name) {
        // Null until the chooser's list is in the view tree, which keeps the wait polling.
        RecyclerView rows = activity.findViewById(R.id.recycler_options);
        // Only rows the RecyclerView currently holds as children are searched, so a profile
        // scrolled out of view is not found.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row is either a bare TextView or a layout holding text_profile_name.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.text_profile_name);
            if (name.equals(text.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The dialog fragment the activity shows under that tag, answered with its button. */
    public static void answerDialog(FragmentActivity activity, String tag, String text, int button) throws InterruptedException {
        // Waits for the fragment under the tag, then takes its dialog, so the tag must be the one
        // the app shows it under.
        waitUntil("the dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // Text goes into edit_name only when given; confirm dialogs pass null.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.edit_name)).setText(text);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    public static void idle() throws InterruptedException {
        // The short sleep gives background threads time before the looper runs whatever is already
        // queued.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 20 s (or the seconds given) while the speaker, the database and the app work;
     * the app's clock runs with the wall clock, so its delayed work (the management thread's
     * retries) comes due.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, 20, condition);
    }

    public static void waitUntil(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in long milliseconds, so a large seconds count does not overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked first, so one that is already true returns at once, with no
        // sleep and no looper work.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            // Sleeps on the wall clock and advances the looper by the same 50 ms, so delayed tasks
            // come due in step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Registers one Wi-Fi network everywhere the app might look: as a known network, as both the
     * Wi-Fi and the active NetworkInfo, and with Wi-Fi transport in its NetworkCapabilities.
     */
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
