/*
 * Feeds hand-built RemoteMessage bundles to the app's messaging service, created through
 * Robolectric, and inspects what it posts. A message with a notification part must yield one
 * notification on the messages channel that opens the main screen. A data-only message must post
 * nothing.
 */
package com.dravovex.remote.support.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravovex.remote.main_screen.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Push messages as the Firebase messaging service delivers them to the app's service.
 */
@RunWith(RobolectricTestRunner.class)
public class KefFirebaseMessagingServiceTest {

    /**
     * from is set on every message. The gcm.n keys carry the notification part and are added only
     * when a title is given, so passing null builds a data-only message.
     */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        return new RemoteMessage(bundle);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationMessageShowsANotificationThatOpensTheMainScreen() {
        // setupService runs the service's creation, as the system would before delivering a
        // message.
        KefFirebaseMessagingService service = Robolectric.setupService(KefFirebaseMessagingService.class);

        service.onMessageReceived(message("New firmware", "Version 5.1 is ready"));

        NotificationManager manager = notificationManager();
        // Exactly one notification, so the message is not shown twice.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("messages", notification.getChannelId());
        // The channel must exist on the manager as well as be named on the notification.
        assertEquals("messages", manager.getNotificationChannel("messages").getId());
        assertEquals("New firmware", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Version 5.1 is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        assertTrue(pending.isActivityIntent());
        // The content intent must carry the immutable flag bit.
        assertTrue((pending.getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent opened = pending.getSavedIntent();
        // Tapping the notification opens the main screen.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        KefFirebaseMessagingService service = Robolectric.setupService(KefFirebaseMessagingService.class);

        service.onMessageReceived(message(null, null));

        assertEquals(0, shadowOf(notificationManager()).size());
    }
}
