/*
 * Receives Firebase Cloud Messaging messages, logs their sender and data, and shows any
 * notification part as a system notification. Tapping that notification opens MainActivity. Every
 * notification uses channel "messages" and the fixed ID 0, so a new one replaces any still on
 * screen. New registration tokens are only logged.
 */
package com.dravovex.remote.support.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dravovex.remote.R;
import com.dravovex.remote.main_screen.MainActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KefFirebaseMessagingService extends FirebaseMessagingService {
	/**
	 * Used both when building the notification and when registering the channel on API 26+, so the
	 * two always match.
	 */
	private static final String CHANNEL_ID = "messages";
	private final Logger logger = LoggerFactory.getLogger(KefFirebaseMessagingService.class);

	private void showNotification(RemoteMessage.Notification body) {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
		// it, rather than stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Android 12 (API 31) and later require the mutability of a pending intent to be stated.
		int flags = PendingIntent.FLAG_ONE_SHOT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// Request code 0 with FLAG_ONE_SHOT: this pending intent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
																flags);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
			new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_notification)
									   .setContentTitle(body.getTitle())
									   .setContentText(body.getBody())
									   .setAutoCancel(true)
									   .setSound(defaultSoundUri)
									   .setContentIntent(pendingIntent);

		NotificationManager notificationManager =
			(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8 (API 26) a notification is shown only on a registered channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Registering a channel ID that already exists does not create a duplicate, so
			// repeating this on every message is fine.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		// The fixed ID 0 means each new notification replaces the previous one.
		notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		logger.debug("Got message from: {}", remoteMessage.getFrom());
		// The data payload is only logged, never displayed.
		if (remoteMessage.getData().size() > 0) {
			logger.debug("Message data payload: {}", remoteMessage.getData());
		}

		// A notification is shown only when getNotification() is non-null.
		if (remoteMessage.getNotification() != null) {
			String messageBody = remoteMessage.getNotification().getBody();
			logger.debug("Message Notification Body: {}", messageBody);
			showNotification(remoteMessage.getNotification());
		}
	}

	@Override
	public void onNewToken(String token) {
		// The token is only logged; nothing here sends it anywhere.
		super.onNewToken(token);
		logger.debug("New token: {}", token);
	}
}
