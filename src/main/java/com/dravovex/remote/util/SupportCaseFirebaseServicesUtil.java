/*
 * Runs every backend call on one worker thread and returns the results through a main-looper
 * Handler. Each task looks the backend up only when it runs, so setBackend may come after work has
 * been queued. getDisplayName and getSize query the content resolver on the caller's thread, and
 * uploadAttachment also uses them on the worker. A missing backend or a thrown exception becomes a
 * failure report; for deletions it becomes only a log entry.
 */
package com.dravovex.remote.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * Sends support cases, with their attachments, to the support backend.
 */
public class SupportCaseFirebaseServicesUtil {

    private static final Logger logger = LoggerFactory.getLogger(SupportCaseFirebaseServicesUtil.class);

    /**
     * A case the backend has not confirmed within this time is reported as pending; the final
     * result still follows.
     */
    private static final long PENDING_AFTER_MILLIS = 10000;

    /**
     * SENT when saveCase returned, FAILED when it threw. PENDING is sent only when the timer fired
     * before either of those.
     */
    public enum SubmitResult {
        SENT, PENDING, FAILED
    }

    /**
     * Called on the main thread.
     */
    public interface UploadListener {
        /**
         * Receives each distinct percentage. It may never be called if the backend never reports
         * progress.
         */
        void onProgress(int percent);

        /**
         * Called once for each uploadAttachment call. It runs after every onProgress for that
         * upload, because all of them are posted in order from the worker to the same main-thread
         * handler.
         */
        void onFinished(boolean success);
    }

    /**
     * Application context, so this object does not hold the screen that created it.
     */
    private final Context context;
    // Handed in by KefRemoteApplication, which creates the backend's stand-in (the Firebase
    // backend is not part of this build): see setBackend.
    private volatile SupportCaseBackend backend;
    // One worker: uploads, deletions and cases reach the backend in the order they were asked for.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every listener and callback runs on the UI thread, whichever
     * thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportCaseFirebaseServicesUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Tasks read the volatile field when they run, not when they are queued, so a backend set
     * after queuing is still used.
     */
    public void setBackend(SupportCaseBackend backend) {
        this.backend = backend;
    }

    /**
     * Reads the field once, so the null check and the return see the same value. A missing backend
     * becomes an IOException that every task's catch already handles.
     */
    private SupportCaseBackend backend() throws IOException {
        final SupportCaseBackend current = backend;
        if (current == null) {
            throw new IOException("No support backend");
        }
        return current;
    }

    /**
     * Returns a new random UUID string on each call. One case uses the same id for its uploads,
     * deletions and submitCase.
     */
    public String createCaseId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The name the content provider gives the file, else the last segment of the URI.
     */
    public String getDisplayName(Uri uri) {
        String name = null;
        // A null cursor is skipped by the check, and try-with-resources does not close a null
        // resource.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // Provider errors, such as a SecurityException, are logged and fall through to the URI
            // fallback instead of reaching the caller.
            logger.warn("No display name for {}: {}", uri, e.getMessage());
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Example: a URI whose last segment is 42, with no display name from the provider, gives
        // 42. A URI with no path segment gives attachment.
        return name != null ? name : "attachment";
    }

    /**
     * The size in bytes, or -1 when the provider does not tell it.
     */
    public long getSize(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.SIZE}, null, null, null)) {
            // isNull is checked so that a stored null reports -1 instead of whatever getLong
            // returns for it.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            logger.warn("No size for {}: {}", uri, e.getMessage());
        }
        // -1 is the value SupportCaseBackend.uploadFile takes as an unknown size.
        return -1;
    }

    /**
     * Queued behind any earlier task. The size and the stream are read on the worker, not on the
     * caller's thread. Any IOException or RuntimeException, including a missing backend or a null
     * stream, ends as onFinished(false).
     */
    public void uploadAttachment(String caseId, String fileName, Uri uri, UploadListener listener) {
        executor.execute(() -> {
            boolean success;
            try {
                long size = getSize(uri);
                InputStream data = context.getContentResolver().openInputStream(uri);
                if (data == null) {
                    throw new IOException("Cannot open " + uri);
                }
                // A one-element array, because a lambda cannot assign a captured local. Starting
                // at -1 lets the first report through, even a report of 0.
                final int[] lastPercent = {-1};
                backend().uploadFile(caseId, fileName, data, size, percent -> {
                    // Only changes are passed on, not every block written.
                    if (percent != lastPercent[0]) {
                        lastPercent[0] = percent;
                        // percent is captured for each post, so each queued Runnable reports its
                        // own value.
                        mainHandler.post(() -> listener.onProgress(percent));
                    }
                });
                success = true;
            } catch (IOException | RuntimeException e) {
                logger.error("Upload of {} failed: {}", fileName, e.getMessage());
                success = false;
            }
            // Copied into a final local because success is assigned in two branches and so cannot
            // be captured by the lambda.
            final boolean uploaded = success;
            mainHandler.post(() -> listener.onFinished(uploaded));
        });
    }

    /**
     * Shares the worker with uploads, so a deletion asked for after an upload of the same file
     * runs after that upload ends. Failures are only logged and no listener is told.
     */
    public void deleteAttachment(String caseId, String fileName) {
        executor.execute(() -> {
            try {
                backend().deleteFile(caseId, fileName);
            } catch (IOException e) {
                logger.error("Deleting {} failed: {}", fileName, e.getMessage());
            }
        });
    }

    /**
     * Results arrive on the main thread: PENDING at most once, while the case is still
     * unconfirmed, then SENT or FAILED.
     */
    public void submitCase(String caseId, Map<String, Object> fields, ResultCallback<SubmitResult> callback) {
        // The timer is posted before the save is queued, so it counts from submission and keeps
        // running while earlier tasks still hold the worker.
        Runnable pending = () -> callback.onResult(SubmitResult.PENDING);
        mainHandler.postDelayed(pending, PENDING_AFTER_MILLIS);
        executor.execute(() -> {
            SubmitResult result;
            try {
                backend().saveCase(caseId, fields);
                result = SubmitResult.SENT;
            } catch (IOException | RuntimeException e) {
                logger.error("Support case {} failed: {}", caseId, e.getMessage());
                result = SubmitResult.FAILED;
            }
            // Copied for the same reason as in uploadAttachment: result is assigned in two
            // branches.
            final SubmitResult finalResult = result;
            mainHandler.post(() -> {
                // Both steps run on the main thread, so once the timer is removed PENDING cannot
                // come after the final result. Example: a save that takes 3 s gives only SENT; one
                // that takes 12 s gives PENDING at 10 s and then SENT.
                mainHandler.removeCallbacks(pending);
                callback.onResult(finalResult);
            });
        });
    }
}
