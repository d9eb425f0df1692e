package com.dravovex.remote.support.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dravovex.remote.R;
import com.dravovex.remote.main_screen.MainActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KefFirebaseMessagingService extends FirebaseMessagingService {
	private final Logger logger = LoggerFactory.getLogger(KefFirebaseMessagingService.class);

	/**
	 * CLEAR_TOP reuses an open MainActivity instead of stacking a new one. FLAG_ONE_SHOT lets the
	 * pending intent fire only once.
	 */
	private void showNotification(RemoteMessage.Notification body) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
																PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
			new NotificationCompat.Builder(this).u(R.mipmap.ic_notification)
									   .k(body.c())
									   .j(body.a())
									   .f(true)
									   .setSound(defaultSoundUri)
									   .i(pendingIntent);

		NotificationManager notificationManager =
			(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Fixed id 0 means each new notification replaces the previous one.
		notificationManager.notify(0 /* ID of notification */, notificationBuilder.b());
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		logger.debug("Got message from: {}", remoteMessage.getFrom());
		// The data payload is logged only when present.
		if (remoteMessage.getData().size() > 0) {
			logger.debug("Message data payload: {}", remoteMessage.getData());
		}

		// A notification is shown only when g0() is non-null.
		if (remoteMessage.g0() != null) {
			String messageBody = remoteMessage.g0().a();
			logger.debug("Message Notification Body: {}", messageBody);
			showNotification(remoteMessage.g0());
		}
	}

	@Override
	public void q(String token) {
		// The superclass sees the token before it is logged.
		super.q(token);
		logger.debug("New token: {}", token);
	}
}
