/*
 * Builds the support feedback email and sends it with a zipped copy of the app log.
 * composeFeedback loads speakers through the device manager, fills the body template with the
 * last-connected speaker's info and device debug info, and returns the Email through a callback.
 * sendEmail starts a background ZipTask that deletes old zips, zips logs/logs.log and turns the
 * result into a FileProvider URI. When the task finishes, the chooser opens, with the log attached
 * if a URI was made. Email's address field carries the subject and its name field carries the body
 * text.
 */
package com.dravovex.remote.support.logging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Email;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.persistence.interactors.SimpleDeviceManagerActionsCallback;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.util.AndroidDeviceInfo;
import com.dravovex.remote.util.Const;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.dravovex.remote.util.ResultCallback;

public class FeedbackCreator {

	private final static Logger logger = LoggerFactory.getLogger(FeedbackCreator.class);
	/**
	 * Only one pending callback is kept, so a second sendEmail before the first zip finishes
	 * replaces it here.
	 */
	private static ResultCallback<Optional<Uri>> emailCallback;
	private final ISQLDeviceManager deviceManager;
	private final Context context;

	public FeedbackCreator(ISQLDeviceManager deviceManager, Context context) {
		this.deviceManager = deviceManager;
		this.context = context;
	}

	/**
	 * For each speaker whose UDN equals the last-connected UDN, appends its display info and, if
	 * it has a description, a serial-number line, then ends the entry with a blank line.
	 * Device-speaker-output entries are skipped, and the builder stays empty if nothing matches.
	 */
	private StringBuilder buildSpeakerInfo(List<Speaker> speakers) {
		StringBuilder sb = new StringBuilder();
		// selected speaker
		String speakerUdn = Preferences.getLastConnectedSpeakerUdn();
		for (Speaker speaker : speakers) {
			if (speaker.isDeviceSpeakerOutput()) {
				continue;
			}

			if (speaker.getUdn().equals(speakerUdn)) {
				sb.append(speaker.getDisplayInfo());
				String description = speaker.getDescription();
				if (description != null) {
					sb.append("\n").append(context.getString(R.string.master_speaker_serial_number)).append(" ").append(description);
				}
				sb.append("\n\n");
			}
		}
		return sb;
	}

	public static void zipLogs(ResultCallback<Optional<Uri>> callback) {
		ZipTask task = new ZipTask(callback);
		// The thread-pool executor lets this run in parallel, instead of waiting behind other
		// tasks on AsyncTask's default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void launchEmailChooser(Intent i, AppCompatActivity activity, Optional<Uri> maybeFileUri) {

		// An empty Optional means zipping or URI creation failed; the email is still offered, just
		// without an attachment.
		Uri fileUri = maybeFileUri.orElse(null);
		if (fileUri != null) {
			i.putExtra(Intent.EXTRA_STREAM, fileUri);
		}

		Intent actionChooser = Intent.createChooser(i, activity.getString(R.string.about_text_send_feedback));

		// Built up front but shown only when no activity can handle the chooser intent.
		DialogFragment errorDialog = AlertDialogFragment.newMessageInstance(R.string.dialog_cannot_send_email,
																		  R.string.dialog_cannot_send_email_details);
		List<ResolveInfo> resolvedActivities = activity.getPackageManager().queryIntentActivities(actionChooser, PackageManager.MATCH_DEFAULT_ONLY);
		// Each activity that can handle the chooser intent gets read access before the chooser
		// starts.
		if (resolvedActivities.size() > 0) {

			if (fileUri != null) {
				for (ResolveInfo resolvedActivity : resolvedActivities) {
					// giving read permission to every activity that can handle the intent, otherwise
					// the file may not be attached
					activity.grantUriPermission(resolvedActivity.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}

			activity.startActivity(actionChooser);
		} else {
			errorDialog.show(activity.getSupportFragmentManager(), null);
		}
	}

	public static void sendEmail(Email email, AppCompatActivity activity) {
		// The message/rfc822 type asks for apps that handle email messages; the subject and body
		// come from the fields composeFeedback filled.
		Intent i = new Intent(Intent.ACTION_SEND)
				.putExtra(Intent.EXTRA_EMAIL, email.getRecipients())
				.putExtra(Intent.EXTRA_SUBJECT, email.getAddress())
				.putExtra(Intent.EXTRA_TEXT, email.getName())
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				.setType("message/rfc822");

		// The chooser opens only after zipping finishes, with or without a log URI. The zip task
		// holds its callback weakly, so the callback is kept here until it runs.
		emailCallback = logsUri -> {
			emailCallback = null;
			launchEmailChooser(i, activity, logsUri);
		};
		zipLogs(emailCallback);
	}

	public void composeFeedback(ResultCallback<Email> callback) {
		String subject = context.getString(R.string.text_send_feedback_subject_template);
		// String.format later substitutes the speaker info and then the device debug info into
		// this template, in that order.
		String bodyTemplate = context.getString(R.string.text_send_feedback_body_template);

		Email email = new Email();
		email.setRecipients(Const.SUPPORT_EMAILS);
		email.setAddress(subject);
		email.setName(bodyTemplate);

		// Registered before loadSpeakers() is called so the loaded result is not missed.
		deviceManager.registerCallback(new SimpleDeviceManagerActionsCallback() {
			@Override
			public void onSpeakersLoaded(List<Speaker> speakers) {
				logger.debug("Dump debug info for email...");
				StringBuilder sb = buildSpeakerInfo(speakers);
				// email.getName() still holds the raw template at this point; the formatted text
				// then replaces it.
				String text = String.format(email.getName(), sb.toString(), AndroidDeviceInfo.getDebugInfo());
				email.setName(text);
				callback.onResult(email);
				// Unregistering after the first delivery means the email is produced once, even if
				// speakers load again.
				deviceManager.unregisterCallback(this);
			}
		});
		deviceManager.loadSpeakers();
	}

	private final static class ZipTask extends AsyncTask<Void, Void, Optional<Uri>> {

		/**
		 * Held weakly: if nothing else keeps the callback alive, it may be collected, and the
		 * result is then dropped without notice.
		 */
		private final WeakReference<ResultCallback<Optional<Uri>>> callbackRef;

		/**
		 * Writes a zip with a single entry named after the input file. Returns false on any
		 * IOException, including a missing logs.log.
		 */
		private boolean zipFile(File inputFile, File outputZipFile) {
			logger.debug("Compress: {}, into: {}", inputFile, outputZipFile);

			try {
				ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputZipFile)));
				ZipEntry ze = new ZipEntry(inputFile.getName());
				zipOut.putNextEntry(ze);
				BufferedInputStream origin = new BufferedInputStream(new FileInputStream(inputFile), 1024);
				int count;
				byte[] data = new byte[1024];
				// Copies 1024 bytes at a time; the last read may return fewer, and count limits
				// the write to what was read.
				while ((count = origin.read(data, 0, 1024)) != -1) {
					zipOut.write(data, 0, count);
				}
				origin.close();

				// Closing the zip stream finishes the entry and writes the central directory, so
				// the file is a valid archive only after this call.
				zipOut.close();
			} catch (IOException e) {
				logger.error("Compression failed, {}", e.getMessage());
				return false;
			}

			return true;
		}

		@Override
		protected Optional<Uri> doInBackground(Void... voids) {
			// cleanup old logs
			File logsDirectory = new File(KefRemoteApplication.getAppContext().getFilesDir(), "logs");
			if (logsDirectory.exists()) {
				// Only .zip files are deleted; logs.log and any other files stay.
				File[] oldFiles = logsDirectory.listFiles();
				for (File oldFile : oldFiles) {
					String fileName = oldFile.getName();
					if (fileName.endsWith(".zip")) {
						if (oldFile.delete()) {
							logger.debug("Old zip file with name '{}' was deleted", fileName);
						}
					}
				}
			}

			File inputFile = new File(logsDirectory, "logs.log");
			Date date = new Date();
			// The name holds the ISO date and the hour-minute, for example
			// "log.<yyyy-mm-dd>.14-05.zip" for a run at 14:05; Locale.US keeps the digits ASCII.
			File outputFile = new File(logsDirectory, String.format(Locale.US, "log.%1$tF.%1$tH-%1$tM.zip", date));
			Uri logsUri = null;
			if (zipFile(inputFile, outputFile)) {
				logger.debug("Got zipped log file: {}, is exists: {}", outputFile, outputFile.exists());
				// check if we can get file
				try {
					// getUriForFile throws IllegalArgumentException when the file lies outside the
					// paths set up for this authority; logsUri then stays null.
					logsUri = FileProvider.getUriForFile(KefRemoteApplication.getAppContext(),
																KefRemoteApplication.getAppContext()
																					   .getString(R.string.files_authority),
																outputFile);
					logger.debug("Created URI from FileProvider: {}", logsUri);
				} catch (IllegalArgumentException e) {
					logger.error("Log file can't be shared: {}", e.getMessage());
				}
			}
			return Optional.ofNullable(logsUri);
		}

		@Override
		protected void onPostExecute(Optional<Uri> uri) {
			super.onPostExecute(uri);
			ResultCallback<Optional<Uri>> callback = callbackRef.get();
			if (callback != null) {
				callback.onResult(uri);
			}
		}

		private ZipTask(ResultCallback<Optional<Uri>> callback) {
			this.callbackRef = new WeakReference<>(callback);
		}
	}
}
