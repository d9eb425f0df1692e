package com.dravovex.remote.privacy_policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.CheckBox;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.standin.StandInHttpServer;
import com.dravovex.remote.support_screen.SupportActivity;
import com.dravovex.remote.testing.UpnpServiceHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The privacy policy update at start: its date comes from the stand-in policy server, the main
 * screen opens the update screen while that date is not the accepted one.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyUpdateTest {

    private static StandInHttpServer server;
    private static String previousUrl;

    @BeforeClass
    public static void startServer() throws IOException {
        // The earlier value is kept so stopServer can put it back; null means the property was
        // unset, so it is cleared rather than set.
        previousUrl = System.getProperty("remote.privacy_policy_url");
        server = new StandInHttpServer(StandInHttpServer.DATA).start();
        // Set only after start, since url(...) needs the port the running server took.
        System.setProperty("remote.privacy_policy_url", server.url("/policy.json"));
    }

    @AfterClass
    public static void stopServer() {
        if (previousUrl != null) {
            System.setProperty("remote.privacy_policy_url", previousUrl);
        } else {
            System.clearProperty("remote.privacy_policy_url");
        }
        server.close();
    }

    @After
    public void stopUpnp() {
        UpnpServiceHost.stop();
    }

    static void awaitStartFetches() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it has finished, the start-up fetches included.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Results the fetches posted to the main looper run only when Robolectric's looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last call; null means none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The main screen as the launcher opens it, after the start-up fetches have answered. */
    private static Intent openMainScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        awaitStartFetches();
        UpnpServiceHost.register(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private static PrivacyPolicyUpdateActivity openUpdateScreen() throws InterruptedException {
        Intent intent = openMainScreen();
        assertNotNull("no privacy policy update shown", intent);
        assertEquals(PrivacyPolicyUpdateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyPolicyUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void newPolicyIsShownUntilItsDateIsAccepted() throws InterruptedException {
        // Any accepted date other than the served one makes the policy count as new: here
        // 2023-01-05 against 2024-03-18.
        Preferences.setLastPrivacyPolicyDate("2023-01-05");
        PrivacyPolicyUpdateActivity update = openUpdateScreen();
        CheckBox reviewed = update.findViewById(R.id.check_i_have_reviewed);
        assertFalse(update.findViewById(R.id.button_accept).isEnabled());
        // Clicking the label, not the box itself, must tick the box, and only a ticked box enables
        // Accept.
        update.findViewById(R.id.text_i_have_reviewed).performClick();
        assertTrue(reviewed.isChecked());
        assertTrue(update.findViewById(R.id.button_accept).isEnabled());

        update.findViewById(R.id.button_accept).performClick();
        assertTrue(update.isFinishing());
        // The date the stand-in serves (stubs/standin/http/policy.json).
        assertEquals("2024-03-18", Preferences.getLastPrivacyPolicyDate());
        // A second start, with the accepted date now equal to the served one, opens no activity at
        // all.
        assertNull(openMainScreen());
    }

    @Test
    public void sendLogsOpensSupportAndDeclineLeavesTheApp() throws InterruptedException {
        // With no accepted date stored, the update screen is shown as well.
        PrivacyPolicyUpdateActivity update = openUpdateScreen();
        update.findViewById(R.id.send_logs).performClick();
        assertEquals(SupportActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening support leaves the update screen open underneath.
        assertFalse(update.isFinishing());

        update.findViewById(R.id.button_decline).performClick();
        assertTrue(update.isFinishing());
        // Declining finishes the screen and stores no date, so the accepted date stays unset.
        assertNull(Preferences.getLastPrivacyPolicyDate());
    }
}
