/*
 * Polls a recovering speaker over HTTP and turns the reply into the next update step. Each run of
 * the poll runnable on pollHandler sends a form POST from the single-thread executor. It then
 * queues a second executor task that posts the verdict back to pollHandler. Polling repeats while
 * isPolling stays true and neither error counter has passed 3. A stop goes to startUpdate, which
 * records the step and, a second later on the main thread, stores an update step and tells the
 * view to continue with the IP address.
 */
package com.dravovex.remote.firmware.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.views.IRecoveryFoundView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Presenter used in speaker found screen
 *
 */
public class RecoveryFoundPresenter extends FirmwareBasePresenter<IRecoveryFoundView> {
    OkHttpClient httpClient;
    /**
     * Single-threaded, so the request task and the task that posts its verdict run in submission
     * order; destroy shuts it down.
     */
    ExecutorService executor;
    /**
     * Bound to the Looper of the thread that constructs the presenter; the poll runnable and its
     * verdicts run there.
     */
    Handler pollHandler;
    private Handler mainHandler;
    private String ipAddress;
    /**
     * Counts IOExceptions and unreadable non-numeric results; it is never reset, so it adds up
     * across polls, and a fourth failure ends polling with step 3.
     */
    int retryFlagForWiFiUpdate = 0;
    /**
     * Counts other exceptions thrown while a reply is handled; past 3 it also ends polling with
     * step 3.
     */
    int retryFlagForUnknownResponse = 0;
    /**
     * Step handed to startUpdate when polling stops, set to 1, 2 or 3 in the request task together
     * with isPolling=false; the handler thread reads it only after future.get(), which makes that
     * write visible there.
     */
    int nextStep;
    /**
     * Set true when polling starts; the request task returns it, and false ends the loop.
     */
    boolean isPolling;
    HttpUrl baseUrl;

    public RecoveryFoundPresenter(ISQLDeviceManager sqlDeviceManager,
                                  IRemoteDeviceManager remoteDeviceManager,
                                  Speaker speaker,
                                  SpeakerTcpService tcpService,
                                  OkHttpClient httpClient,
                                  Boolean isTwo,
                                  String ipAddress) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
        this.httpClient = httpClient;
        executor = Executors.newSingleThreadExecutor();
        pollHandler = new Handler();
        mainHandler = new Handler(Looper.getMainLooper());
        // ipAddress must be a bare host; any value that fails to parse gives a null baseUrl and
        // breaks every poll.
        baseUrl = HttpUrl.parse("http://" + ipAddress + ":" + System.getProperty("remote.speaker_http_port", "80"));
        this.ipAddress = ipAddress;
        isPolling = false;
        nextStep = 0;
    }

    /**
     * Maps the step to a stored update step: 1 gives 400, 2 gives 505, and anything else,
     * including 3, gives 507.
     */
    private void reportUpdateResult(int result) {
        if (result == 1) {
            Preferences.setLastUpdateStep(400);
        } else if (result == 2) {
            Preferences.setLastUpdateStep(505);
        } else {
            Preferences.setLastUpdateStep(507);
        }

        if (getView() != null) {
            getView().continueUpdate(ipAddress);
        }
    }

    private void startPolling(final int pollValue) {
        logger.debug("startFirmwareHandler with pollValue = " + pollValue);
        this.isPolling = true;
        // The view and the progress field both restart at 50; each continued poll adds 10, so the
        // view reads 60, 70, 80, 90, 100 and then stays at 100.
        setProgress(50);
        this.progress = 50;
        Runnable handlerPollingRunnable = new Runnable() {
            @Override
            public void run() {
                logger.debug("handlerPollingRunnable with pollValue = " + pollValue);
                // Runs the blocking HTTP call off the handler thread; future.get() below runs only
                // after the call finishes, so it does not block the handler's thread.
                Future<Boolean> future = executor.submit(new Callable<Boolean>() {
                    public Boolean call() {
                        // The path is resolved against baseUrl, so a null baseUrl makes this line
                        // throw, and that counts as an unknown-response failure.
                        final HttpUrl.Builder urlBuilder = baseUrl.newBuilder("goform/aformNetFwHandler");

                        logger.debug("startFirmwareHandler URL = " + urlBuilder.toString());
                        FormBody formBody = new FormBody.Builder()
                                .add("pollStatus", String.valueOf(pollValue))
                                .build();
                        final Request request = new Request.Builder()
                                .post(formBody)
                                .url(urlBuilder.toString())
                                .build();
                        APIResult result = null;
                        try {
                            String resultStr = httpClient.newCall(request).execute().body().string();
                            logger.debug("startFirmwareHandler response: " + resultStr);
                            result = new APIResult(resultStr);
                            logger.debug("startFirmwareHandler result: " +result.toString());
                            // Only a reply whose first value is 4 is inspected further; any other
                            // well-formed reply leaves isPolling true, and the loop continues.
                            if (pollValue == 4 && result.values != null && result.values[0] == 4) {
                                String[] resultData = result.resultParts;
                                if (resultData.length > 0) {
                                    try {
                                        int tempResult = Integer.parseInt(resultData[0]);
                                        logger.debug("wifi update val: " + tempResult);
                                        // Codes 2 and 3 stop polling with that code as the next
                                        // step; 0, 1 and 4 to 8 keep polling, and numbers outside
                                        // 0 to 8 are ignored too.
                                        if (tempResult >= 0 && tempResult <= 8) {
                                            if (tempResult == 2) {
                                                isPolling = false;
                                                nextStep = 2;
                                            } else if (tempResult == 3) {
                                                isPolling = false;
                                                nextStep = 3;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        logger.debug("startFirmwareHandler Polling Exception=" + e.toString());
                                        logger.debug("resultData[0] = " + resultData[0]);
                                        // A non-numeric first part stops polling with step 1 only
                                        // for this exact text; any other text counts as a Wi-Fi
                                        // update failure.
                                        if (resultData[0].equals("Flashing not started")) {
                                            isPolling = false;
                                            nextStep = 1;
                                        } else {
                                            retryFlagForWiFiUpdate ++;
                                        }
                                    }
                                }
                            } else if (pollValue == 4 && result.notDefined) {
                                // An HTML page saying "not defined" ends polling and is passed on
                                // as step 3.
                                logger.debug("pollValue = " + pollValue + " & result is not defined");
                                isPolling = false;
                                nextStep = 3;
                            }
                        } catch (IOException e) {
                            //EXCEPTION CASE
                            e.printStackTrace();
                            logger.debug("startFirmwareHandler IOException=" + e.toString());
                            logger.debug("pollValue = " + pollValue);
                            retryFlagForWiFiUpdate ++;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            logger.debug("startFirmwareHandler Exception=" + ex.toString());
                            logger.debug("pollValue = " + pollValue);
                            retryFlagForUnknownResponse++;
                        }
                        return isPolling;
                    }
                });
                final Runnable poll = this;
                // The isShutdown check drops a verdict that reaches pollHandler after destroy has
                // shut the executor down.
                executor.execute(() -> pollHandler.post(() -> {
                if (executor.isShutdown()) {
                    return;
                }
                try {
                    if (future.get()) {
                        logger.debug("Polling handlerPollingRunnable");
                        // The error limits are checked before the next poll is scheduled; either
                        // one passing 3 ends polling as step 3, with the bar forced to 100.
                        if (retryFlagForWiFiUpdate > 3) {
                            logger.debug("retryFlagForWiFiUpdate = " + retryFlagForWiFiUpdate);
                            setProgress(100);
                            startUpdate(3);
                        } else if (retryFlagForUnknownResponse > 3) {
                            logger.debug("retryFlagForUnknownResponse = " + retryFlagForUnknownResponse);
                            setProgress(100);
                            startUpdate(3);
                        } else {
                            if (progress < 100) {
                                progress += 10;
                                setProgress(progress);
                            }
                            pollHandler.postDelayed(poll, 1500);
                        }
                    } else {
                        logger.debug("handlerPollingRunnable end of pollValue = " + pollValue);
                        setProgress(100);
                        startUpdate(nextStep);
                    }
                } catch (Exception ex) {
                    // Reached when future.get() or a view call throws; after this print no poll is
                    // re-posted and startUpdate is not called.
                    ex.printStackTrace();
                }
                }));
            }
        };
        pollHandler.postDelayed(handlerPollingRunnable, 1000);
        logger.debug("startFirmwareHandler end");
    }

    public void beginPolling() {
        startPolling(4);
    }

    int progress;

    public void setProgress(int progress) {
        if (getView() != null) {
            getView().updateProgress(progress);
        }
    }


    /**
     * Records the step with analytics at once, then reports it on the main Looper one second
     * later.
     */
    public void startUpdate(int result) {
        logger.debug("startUpdate with fromStep=" + result);
        KefRemoteApplication.getAnalytics().recordUpdateStep(result);
        mainHandler.postDelayed(() -> reportUpdateResult(result), 1000);
    }

    @Override
    public void destroy() {
        // Drops every pending poll and verdict on pollHandler; shutdownNow then tries to interrupt
        // a running request and makes later verdicts return early.
        pollHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
    }


    /**
     * Parses one reply. The first separator splits it into fields: a status, a count N, N integer
     * values, and then an optional result field that the second separator splits into resultParts.
     * For example, fields 0, 1, 4 and 2 give status 0, values [4] and resultParts ["2"]; the poll
     * reads this as code 2 and reports it as step 505.
     */
    class APIResult {
        public String rawData;
        public int status;
        public int valueCount;
        public int[] values;
        public String resultRawData;
        public String resultParts[];
        public boolean notDefined;

        public APIResult(String rawData) {
            this.rawData = rawData;
            this.status = -1;
            this.valueCount = -1;
            this.notDefined = false;
            String[] parts = rawData.split("qwhgpstgriz");
            try {
                if (parts.length > 0) {

                    if (rawData.startsWith("<html>") && rawData.contains("not defined")) {
                        this.notDefined = true;
                    } else {
                        this.status = Integer.parseInt(parts[0]);
                        this.valueCount = Integer.parseInt(parts[1]);

                        // A count of zero or less leaves values null, and the poll treats that
                        // reply as one to keep polling on.
                        if (valueCount > 0) {
                            this.values = new int[valueCount];
                            for (int j = 0; j < valueCount; j ++) {
                                this.values[j] = Integer.parseInt(parts[2 + j]);
                            }
                        }

                        if (parts.length > valueCount + 2) {
                            int index = 2 + valueCount;
                            this.resultRawData = parts[index];
                            parts = this.resultRawData.split("zirgtspghwq");
                            this.resultParts = parts;
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; fields set before it keep their values, and the
                // rest stay at -1, null or false.
                logger.debug("APIResult Exception:" + e.getMessage());
            }
        }

        @Override
        public String toString() {
            String s = "APIResult {" +
                    "  rawData=" + rawData +
                    ", tor=" + status +
                    ", resultRawData=" + resultRawData +
                    ", notDefined=" + notDefined +
                    " }";
            return s;
        }
    }

}
