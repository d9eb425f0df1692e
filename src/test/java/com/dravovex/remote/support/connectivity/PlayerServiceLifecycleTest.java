/*
 * Checks that the splash screen's lifecycle starts and stops the player notification service, by
 * reading Robolectric's records of services the application started and stopped. UPnP is
 * registered inside the test and stopped after it.
 */
package com.dravovex.remote.support.connectivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravovex.remote.service.PlayerNotificationService;
import com.dravovex.remote.testing.UpnpServiceHost;
import com.dravovex.remote.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player notification service follows the launcher: the splash's stop starts it, and a new
 * splash (the app opened again) stops it while it is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceLifecycleTest {

    @After
    public void stopUpnp() {
        UpnpServiceHost.stop();
    }

    @Test
    public void splashStopStartsThePlayerServiceAndANewSplashStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        UpnpServiceHost.register(app);

        // The first splash is taken through stop but never destroyed, so the recorded start can
        // only come from its stop callback.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        assertTrue("the splash's stop did not start the player service", shadowOf(app).getAllStartedServices()
                .stream().anyMatch(PlayerServiceLifecycleTest::isPlayerService));
        // This call also drains the stopped-service queue, so the check after the second splash
        // sees only stops recorded after this point.
        assertFalse(playerServiceStopped(app));

        // Only create runs, so the stop must come from the new splash's creation.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue("the new splash did not stop the player service", playerServiceStopped(app));
    }

    private static boolean playerServiceStopped(Application app) {
        // getNextStoppedService removes each intent it returns, so the loop empties the queue. |=
        // keeps draining after a match, so nothing is left for a later call.
        boolean stopped = false;
        for (Intent intent = shadowOf(app).getNextStoppedService(); intent != null;
             intent = shadowOf(app).getNextStoppedService()) {
            stopped |= isPlayerService(intent);
        }
        return stopped;
    }

    private static boolean isPlayerService(Intent intent) {
        return PlayerNotificationService.class.getName().equals(intent.getComponent().getClassName());
    }
}
