/*
 * Checks whether a UPnP device answers by sending an HTTP HEAD request to its presentation URI on
 * a caller-supplied executor, then reports the outcome on the main thread through a Handler. Only
 * the most recent listener is remembered in resultListener. Each result message carries the
 * listener it was made for, and the callback delivers it only if that listener is still current,
 * then clears it. A device without details or without a presentation URI fails at once on the
 * calling thread.
 */
package com.dravovex.remote.support.connectivity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.ExecutorService;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;

public class PingDeviceUtil {
    private Handler handler;
    private ExecutorService executor;
    private PingResultListener resultListener;

    public PingDeviceUtil(ExecutorService executor) {
        this.executor = executor;
        this.handler = new Handler(Looper.getMainLooper(), callback);
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message for a listener that a newer pingDevice call replaced, or that was already
            // answered, is consumed silently. A what value of 0 means success and any other value
            // means failure.
            if (resultListener != null && msg.obj == resultListener) {
                if (msg.what == 0) {
                    resultListener.onPingSucceeded();
                } else {
                    resultListener.onPingFailed();
                }
                resultListener = null;
            }
            return true;
        }
    };

    public void pingDevice(Device device, PingResultListener listener) {
        boolean inQueue = false;
        DeviceDetails deviceDetails = device.getDetails();
        if (deviceDetails != null) {
            URI presentationUrl = deviceDetails.getPresentationURI();
            if (presentationUrl != null) {
                resultListener = listener;
                PingRunnable runnable = new PingRunnable(presentationUrl, handler, listener);
                executor.execute(runnable);
                inQueue = true;
            }
        }

        if (!inQueue) {
            // This failure is reported synchronously on the caller's thread and leaves
            // resultListener unchanged.
            listener.onPingFailed();
        }
    }


    private static class PingRunnable implements Runnable {
        private Handler handler;
        private URI uri;
        private PingResultListener listener;

        public PingRunnable(URI uri, Handler handler, PingResultListener listener) {
            this.uri = uri;
            this.handler = handler;
            this.listener = listener;
        }

        public void run() {
            boolean success = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
                // requesting only headers
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();
                // Only an exact 200 counts as success, so redirects and other codes fail. Connect
                // and read each time out after 5000 ms, so a silent host fails after about 5 to 10
                // seconds.
                success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Running in finally guarantees exactly one result message per run, even when an
                // IOException was caught.
                handler.sendMessage(handler.obtainMessage(success ? 0 : 1, listener));
            }
        }
    }

    public interface PingResultListener {
        void onPingSucceeded();

        void onPingFailed();
    }
}
