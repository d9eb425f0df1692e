/*
 * Drives a speaker firmware update as a chain of stages. It downloads the image, asks the speaker
 * over HTTP to enter bootloader mode, uploads the image and polls the transfer, check, confirm and
 * apply stages, waits for a restart, then runs a control-channel update and restores speaker mode
 * and connection status. Each stage stores a step number in Preferences, and resumeUpdate reads
 * that number back to re-enter the chain at the right stage. HTTP calls run on a single-thread
 * executor, polling loops run on a dedicated HandlerThread that blocks on each call's Future, and
 * every view call is posted to the main looper.
 */
package com.dravovex.remote.firmware.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.firmware.SimpleSpeakerUpdateListener;
import com.dravovex.remote.firmware.views.IFirmwareUpdatingView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.CountryVersion;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.playback.player.management.UpdatePercentage;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Counters and flags below are read and written by the polling thread, the executor thread,
 * main-looper runnables and listener callbacks, and none of them is guarded by a lock; logger,
 * flag, speaker, deviceManager and the speaker request methods such as getUpdateStatus are not
 * declared here and come from FirmwareBasePresenter.
 */
public class FirmwareUpdatingPresenter extends FirmwareBasePresenter<IFirmwareUpdatingView> {

    /**
     * Only getUrl is read from it, to fetch the firmware image.
     */
    GetFirmwareJsonTask.FirmwareInfoDto firmwareInfo;
    /**
     * One worker thread for every blocking HTTP call, so bootloader, polling and restart requests
     * never overlap; the polling runnables wait on its Futures.
     */
    ExecutorService executor;
    /**
     * Runs the polling runnables on the FirmwarePolling thread built in the constructor; that
     * thread may block while the executor finishes a request.
     */
    Handler workHandler;
    /**
     * Every view update is posted through this main-looper handler, so progress can be reported
     * from any thread.
     */
    private Handler mainHandler;
    private Handler virtualHandler;
    /**
     * Built with the no-argument constructor, like the two handlers below, so it is bound to the
     * looper of the thread that constructs the presenter, and that thread must have one or the
     * constructor throws.
     */
    Handler uploadTimeoutHandler;
    Handler wifiTimeoutHandler;
    private Handler delayHandler;
    private Handler progressHandler;
    private Handler countryHandler;
    /**
     * Each listener is one shared instance reused for its whole chain, so callbacks issue the next
     * request with this.
     */
    private McuUpdateListener mcuListener;
    private UpdateFinishListener updateFinishListener;
    private CountryUpdateListener countryListener;
    /**
     * Simulated upload progress counted once a second by startVirtualUpload; real upload progress
     * is shown only when it passes this value.
     */
    int virtualProgress;
    /**
     * Shared failure count for bootloader entry and for polling stages 0, 2 and 3; above 5 the
     * flow ends with error 217.
     */
    int bootloaderRetryCount = 0;
    /**
     * Number of IOExceptions while polling stage 4; above 3 the loop reports error 215.
     */
    int mcuPollFailures = 0;
    /**
     * Bar value while settings are restored, raised one point every 500 ms.
     */
    private int resetProgress;
    /**
     * Counts active restart polls; it is never reset, and after 20 the flow moves on.
     */
    private int restartPollCount = 0;
    /**
     * Failed control-channel replies in a row; any successful reply clears it.
     */
    private int mcuRetryCount = 0;
    /**
     * Raised by error codes 24 and 56; once above 3 the checksum error is reported instead of
     * retrying.
     */
    private int checksumRetryCount = 0;
    private int connectionRetryCount = 0;
    /**
     * Connection status writes made because the read-back bit 7 differed from the stored value;
     * capped at 10.
     */
    private int mismatchRetryCount = 0;
    private int speakerModeRetryCount = 0;
    /**
     * Country code written by updateCountryVersion and resent on retries.
     */
    private int countryVersion;
    private boolean countryVersionSet;
    private int countryRetryCount = 0;
    /**
     * Runs from 1 to 4 through the simulated country-only progress run.
     */
    private int countryUpdateStage;
    private int countryProgress;
    /**
     * Percent taken from the latest stage 4 reply; it is reset to 0 on each reply, so the upload
     * timeout sees only the newest value.
     */
    int wifiUpdateProgress;
    private int updateFinishRetryCount = 0;
    /**
     * Speaker root URL built from its host and the remote.speaker_http_port system property, with
     * port 80 as the default; every goform path is resolved against it.
     */
    HttpUrl baseUrl;
    OkHttpClient httpClient;
    /**
     * Cleared by the first real upload percentage, which stops the simulated ticker.
     */
    boolean virtualUploadActive;
    /**
     * Return value of each poll: the Callable clears it when a stage's end condition is met, and
     * the polling runnable then stops reposting itself.
     */
    boolean pollingActive;
    /**
     * Makes sure the three-minute upload timer starts only once.
     */
    boolean uploadTimeoutStarted;
    boolean wifiTimeoutStarted;
    /**
     * Set by the three-minute check when the latest stage 4 reply still shows 0; this leads to
     * error 214.
     */
    boolean wifiTimedOut;
    /**
     * Set ten minutes after the first stage 1 progress reply; this leads to error 216.
     */
    boolean wifiTimeUp;
    /**
     * Set when the check stage returns an unexpected value; this leads to error 218 at step 503.
     */
    boolean checkFailed;

    /**
     * Becomes true the first time the control update reports a process value above 3; it picks 700
     * instead of 600 as the step sent with control update errors.
     */
    private boolean endStageReached;

    public FirmwareUpdatingPresenter(ISQLDeviceManager sqlDeviceManager, IRemoteDeviceManager remoteDeviceManager,
                                     Speaker speaker, SpeakerTcpService tcpService,
                                     OkHttpClient okHttpClient, GetFirmwareJsonTask.FirmwareInfoDto firmwareInfoDto, Boolean isRecoveryMode) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isRecoveryMode);
        firmwareInfo = firmwareInfoDto;
        httpClient = okHttpClient;
        executor = Executors.newSingleThreadExecutor();
        logger.debug("mIsRecoveryMode = " + flag);
        // Polling gets its own thread so that blocking on future.get() never stalls the main
        // thread; destroy quits this looper.
        HandlerThread workThread = new HandlerThread("FirmwarePolling");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        // virtualHandler, progressHandler and countryHandler all use the main looper, so their
        // tick runnables and the getView calls inside them run on the main thread.
        virtualHandler = new Handler(Looper.getMainLooper());
        uploadTimeoutHandler = new Handler();
        wifiTimeoutHandler = new Handler();
        delayHandler = new Handler();
        progressHandler = new Handler(Looper.getMainLooper());
        countryHandler = new Handler(Looper.getMainLooper());
        mcuListener = new McuUpdateListener();
        updateFinishListener = new UpdateFinishListener();
        countryListener = new CountryUpdateListener();
        baseUrl = HttpUrl.parse("http://" + this.speaker.getHost() + ":" + System.getProperty("remote.speaker_http_port", "80"));
        // The timeout and failure flags are only ever set to true later on, so once set they stay
        // set for the life of the presenter.
        pollingActive = false;
        uploadTimeoutStarted = false;
        wifiTimeoutStarted = false;
        wifiUpdateProgress = 0;
        wifiTimedOut = false;
        wifiTimeUp = false;
        checkFailed = false;
        endStageReached = false;
    }

    @Override
    public void destroy() {
        // quitSafely lets messages that are already due run and drops delayed ones, so a pending
        // poll repost never runs; the executor and the main-looper handlers are left alone.
        workHandler.getLooper().quitSafely();
    }

    // here we do the actual firmware update
    public void resumeUpdate() {
        // check out progress
        int currentStep = Preferences.getLastUpdateStep();
        // Every stage stores its step, and the highest bound the stored value reaches picks the
        // stage to re-enter; for example, a stored 504 falls into the 503 branch and restarts
        // check polling at stage 2.
        logger.debug("FirmwareUpdatingPresenter run with currentStep = " + currentStep);
        Preferences.setSpeakerIsUpdating(Boolean.TRUE);
        // The country write runs alongside the firmware chain below, and its reply is handled by
        // countryListener.
        if (Preferences.isSpeakerNeedChangeCountry()) {
            updateCountryVersion();
        }
        // When no firmware update is pending, only the simulated country run executes.
        if (!Preferences.isSpeakerNeedUpdate()) {
            updateCountryVersionOnly();
        } else {
            // Each branch first rewrites the step to its lower bound and then restarts that stage;
            // startVirtualUpload stores step 500 itself when it is called.
            if (currentStep >= 507) {
                Preferences.setLastUpdateStep(507);
                completeUpdateStep();
            } else if (currentStep >= 506) {
                Preferences.setLastUpdateStep(506);
                startVirtualUpload();
                // Step 506 means the apply stage finished, so only the wait for the restart
                // remains.
                startWifiRestartPolling();
            } else if (currentStep >= 505) {
                Preferences.setLastUpdateStep(505);
                startVirtualUpload();
                startFirmwarePolling(4);
            } else if (currentStep >= 503) {
                // start from firmware polling
                Preferences.setLastUpdateStep(503);
                startVirtualUpload();
                startFirmwarePolling(2);
            } else if (currentStep >= 502) {
                Preferences.setLastUpdateStep(502);
                // An interrupted upload is reported as error 212 rather than sent again.
                reportUpdateError(currentStep, 212);
            } else if (currentStep >= 501) {
                Preferences.setLastUpdateStep(501);
                startVirtualUpload();
                uploadFirmware();
            } else if (currentStep >= 402) {
                // start from bootloader mode, skip download
                // check if bootloader mode
                Preferences.setLastUpdateStep(402);
                initBootloaderMode();
            } else {
                // start from firmware download
                downloadFirmware();
            }
        }
    }

    /**
     * Handles the control-channel update started by startMcuUpdate: each status reply leads to a
     * percentage read, a retry command, an error or the finish path, and every reply issues the
     * next request.
     */
    private class McuUpdateListener extends SimpleSpeakerUpdateListener {
        @Override
        public void onUpdatePercentageGet(boolean result, int data) {
            logger.debug("onUpdatePercentageGet result: " + result);
            logger.debug("onUpdatePercentageGet data: " + data);
            if (result) {
                mcuRetryCount = 0;
                // Bit 7 must be 128 and bit 6 must be 0 for bits 0 to 5 to be shown as progress;
                // for example, data 138 (0x8A) gives 128, 0 and a raw progress of 10, which
                // UpdatePercentage converts.
                int up = data & 128;
                logger.debug("onUpdatePercentageGet status: " + up);
                int error = data & 64;
                logger.debug("onUpdatePercentageGet error: " + error);
                if (up == 128 && error == 0) {
                    int progressVal = data & 63;
                    logger.debug("onUpdatePercentageGet progress: " + progressVal);
                    int percentVal = UpdatePercentage.toPercentage(progressVal);
                    logger.debug("onUpdatePercentageGet percent: " + percentVal);
                    setProgressPercentage(percentVal);
                }
                // Status is read after every percentage reply, so the two requests alternate while
                // the update runs.
                getUpdateStatus(this);
            } else {
                mcuRetryCount += 1;
                // After more than 10 failed percentage reads the counter restarts and a status
                // read is tried instead.
                if (mcuRetryCount > 10) {
                    mcuRetryCount = 0;
                    logger.debug("onUpdatePercentageGet retry: " + mcuRetryCount);
                    logger.debug("retry with getMcuUpdateStatus");
                    getUpdateStatus(this);
                } else {
                    logger.debug("onUpdatePercentageGet retry: " + mcuRetryCount);
                    getUpdatePercentage(this);
                }
            }
        }

        @Override
        public void onUpdateStatusGet(boolean result, int data) {
            logger.debug("onUpdateStatusGet result: " + result);
            logger.debug("onUpdateStatusGet data: " + data);
            if (result) {
                mcuRetryCount = 0;
                // Bit 7 clear is taken as finished, but only after 11 such replies in a row; any
                // reply with bit 7 set restarts that count.
                int updating = data & 128;
                logger.debug("onUpdateStatusGet mode: " + updating);
                if (updating == 0) {
                    // we think that the update is complete here
                    updateFinishRetryCount += 1;
                    if (updateFinishRetryCount > 10) {
                        logger.debug("onUpdateStatusGet Update Finish");
                        resetSettingAfterUpdate();
                    } else {
                        logger.debug("onUpdateStatusGet retryForUpdateFinish: " + updateFinishRetryCount);
                        getUpdateStatus(this);
                    }
                } else {
                    updateFinishRetryCount = 0;
                    int serialSuccess = data & 64;
                    logger.debug("onUpdateStatusGet slaveStatus: " + serialSuccess);
                    // Bit 6 clear reports error 112 and ends this chain, because no further
                    // request is issued.
                    if (serialSuccess == 0) {
                        int level = 700;
                        if (!endStageReached) {
                            level = 600;
                        }
                        // report slave communication failure
                        reportUpdateError(level, 112);
                    } else {
                        // Bits 3 to 5; for example, data 216 (0xD8) has bits 7 and 6 set and error
                        // bits 24.
                        int error = data & 56;
                        logger.debug("onUpdateStatusGet errorCode: " + error);    // update error code
                        // Code 40 is reported as 112 without a retry.
                        if (error == 40) {
                            int level = 700;
                            if (!endStageReached) {
                                level = 600;
                            }
                            reportUpdateError(level, 112);
                        } else {
                            if (shouldRetryMcuError(error)) {
                                // set retry if error in (8, 16, 24, 48, 56)
                                logger.debug("onUpdateStatusGet need set retry");
                                // shouldRetryMcuError has already counted this reply, so the
                                // fourth reply with 24 or 56 reports 113 after three retries;
                                // codes 8, 16 and 48 retry without limit.
                                if (checksumRetryCount > 3) {
                                    logger.debug("onUpdateStatusGet checksum error");
                                    int level2 = 700;
                                    if (!endStageReached) {
                                        level2 = 600;
                                    }
                                    reportUpdateError(level2, 113);
                                } else {
                                    logger.debug("onUpdateStatusGet send retry");
                                    setUpdateRetry(this);
                                }
                            } else {
                                // Process value in bits 0 to 2; for example, data 196 (0xC4) has
                                // no error bits and process 4, which enters the final stage and
                                // asks for the percentage.
                                int process = data & 7;
                                logger.debug("onUpdateStatusGet process: " + process);
                                // Values above 3 store step 601 on every reply but switch the view
                                // only once.
                                if (process > 3) {
                                    Preferences.setLastUpdateStep(601);
                                    if (!endStageReached) {
                                        enterFinalStage();
                                    }
                                }
                                // Process 6 completes the control update and moves on to restoring
                                // settings.
                                if (process == 6) {
                                    Preferences.setLastUpdateStep(701);
                                    resetSettingAfterUpdate();
                                } else {
                                    getUpdatePercentage(this);
                                }
                            }
                        }
                    }
                }
            } else {
                // Failed status reads are retried at once without limit, and both branches send
                // the same read.
                mcuRetryCount += 1;
                if (mcuRetryCount > 10) {
                    logger.debug("onUpdateStatusGet retry: " + mcuRetryCount);
                    getUpdateStatus(this);
                } else {
                    logger.debug("onUpdateStatusGet retry: " + mcuRetryCount);
                    getUpdateStatus(this);
                }
            }
        }

        /**
         * Receives only the masked bits 3 to 5, so only multiples of 8 from 0 to 56 arrive here
         * and code 40 is handled before the call; the default case is never reached from this
         * caller. Returning false lets the reply fall through to process handling.
         */
        private boolean shouldRetryMcuError(int errCode) {
            switch (errCode) {
                case 0:
                    return false;
                case 8:
                case 16:
                    return true;
                case 24:
                    checksumRetryCount += 1;
                    return true;
                case 32:
                case 40:
                    return false;
                case 48:
                    return true;
                case 56:
                    checksumRetryCount += 1;
                    return true;
                default:
                    logger.error("error code wasn't handled");
                    return false;
            }
        }

        @Override
        public void onUpdateRetrySet(boolean result) {
            logger.debug("onUpdateRetrySet result: " + result);
            if (result) {
                mcuRetryCount = 0;
                getUpdateStatus(this);
            } else {
                mcuRetryCount += 1;
                if (mcuRetryCount > 10) {
                    logger.debug("onUpdateRetrySet retry: " + mcuRetryCount);
                    setUpdateRetry(this);
                } else {
                    logger.debug("onUpdateRetrySet retry: " + mcuRetryCount);
                    setUpdateRetry(this);
                }
            }
        }
    }

    /**
     * Restores speaker state after the update: it writes the mode, waits 10 s, reads the mode
     * back, then reads and if needed rewrites the connection status. Every path ends in
     * onUpdateComplete, with step 801 on a match and 800 when it gives up.
     */
    private class UpdateFinishListener extends SimpleSpeakerUpdateListener {
        @Override
        public void onConnectionStatusGet(boolean result, int data) {
            logger.debug("onConnectionStatusGet result: " + result);
            logger.debug("onConnectionStatusGet data: " + data);
            if (result) {
                connectionRetryCount = 0;
                // Only bit 7 is compared with the stored status; bits 0 and 1 are just logged.
                int connectionMode = data & 128;
                logger.debug("onConnectionStatusGet mode= " + connectionMode);
                int conectionStatus = data & 3;
                logger.debug("onConnectionStatusGet status= " + conectionStatus);
                // The stored status is bit 7 only; its default (-128, the byte 0x80) is masked the
                // same way, or a speaker never checked before would be set again without end.
                if (connectionMode != (Preferences.getLastConnectionStatus() & 0x80)) {
                    // The post-increment allows writes while the count is 0 to 9, so the 11th
                    // mismatch gives up with step 800.
                    if (mismatchRetryCount++ < 10) {
                        setConnectionStatus(Preferences.getLastConnectionStatus(), this);
                    } else {
                        logger.debug("Connection Status mismatch after Retry " + mismatchRetryCount + " times");
                        Preferences.setLastUpdateStep(800);
                        onUpdateComplete();
                    }
                } else {
                    // report as success
                    Preferences.setLastUpdateStep(801);
                    onUpdateComplete();
                }
            } else {
                connectionRetryCount += 1;
                // More than 10 failures in a row give up with step 800; the set callback shares
                // this counter, and any success clears it.
                if (connectionRetryCount > 10) {
                    // report as failure gg
                    logger.debug("Get Connection Status Failed after Retry " + connectionRetryCount + " times");
                    Preferences.setLastUpdateStep(800);
                    onUpdateComplete();
                } else {
                    getConnectionStatus(this);
                }
            }
        }

        @Override
        public void onConnectionStatusSet(boolean result, int data) {
            logger.debug("onConnectionStatusSet result: " + result);
            if (result) {
                connectionRetryCount = 0;
                // A successful write is confirmed by reading the status back.
                getConnectionStatus(this);
            } else {
                connectionRetryCount += 1;
                if (connectionRetryCount > 10) {
                    logger.debug("Set Connection Status Failed after Retry " + connectionRetryCount + " times");
                    Preferences.setLastUpdateStep(800);
                    onUpdateComplete();
                } else {
                    logger.debug("setConnectionStatus retry = " + connectionRetryCount);
                    setConnectionStatus(data, this);
                }
            }
        }

        @Override
        public void onSpeakerModeGet(boolean result, int data) {
            logger.debug("onSpeakerModeGet result: " + result);
            logger.debug("onSpeakerModeGet mode: " + data);
            if (result) {
                speakerModeRetryCount = 0;
                if (!SpeakerMode.isHighBitSet(data)) {
                    // getConnectionStatus only if high bit is not set
                    getConnectionStatus(this);
                } else {
                    // When SpeakerMode.isHighBitSet reports true, the stored mode is written
                    // again, which leads back here through onSpeakerModeSet after 10 s.
                    setSpeakerMode(Preferences.getLastSpeakerMode(), this);
                }
            } else {
                speakerModeRetryCount += 1;
                if (speakerModeRetryCount > 10) {
                    logger.debug("Get Speaker Mode Failed after Retry " + speakerModeRetryCount + " times");
                    Preferences.setLastUpdateStep(800);
                    onUpdateComplete();
                } else {
                    // Failed reads wait 10 s before each retry, so giving up takes more than 100
                    // s.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSpeakerMode(updateFinishListener);
                        }
                    }, 10000);
                }
            }
        }

        @Override
        public void onSpeakerModeSet(boolean result) {
            logger.debug("onSpeakerModeSet result: " + result);
            if (result) {
                speakerModeRetryCount = 0;
                // The 10 s delay gives the speaker time before the mode is read back.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSpeakerMode(updateFinishListener);
                    }
                }, 10000);
            } else {
                speakerModeRetryCount += 1;
                if (speakerModeRetryCount > 10) {
                    logger.debug("Set Speaker Mode Failed after Retry " + speakerModeRetryCount + " times");
                    Preferences.setLastUpdateStep(800);
                    onUpdateComplete();
                } else {
                    // Failed writes are resent at once, up to 10 retries.
                    setSpeakerMode(Preferences.getLastSpeakerMode(), this);
                }
            }
        }
    }

    /**
     * Writes the country code and restarts the speaker, then stores the resulting country name for
     * the last connected speaker through the device manager.
     */
    private class CountryUpdateListener extends SimpleSpeakerUpdateListener {
        @Override
        public void onDeviceRestartCalled(boolean result) {
            logger.debug("onDeviceRestartCalled result: " + result);
            if (result) {
                // The name comes from countryVersion, which still holds 0 unless
                // updateCountryVersion ran first in resumeUpdate.
                deviceManager.updateSpeakerCountry(Preferences.getLastConnectedSpeakerUdn(), CountryVersion.toCountryName(countryVersion));
            }
        }

        @Override
        public void onCountryVersionGet(boolean result, int data) {
            logger.debug("onCountryVersionGet result: " + result);
            logger.debug("onCountryVersionGet: " + data);
            if (result) {
                countryRetryCount = 0;
                deviceManager.updateSpeakerCountry(Preferences.getLastConnectedSpeakerUdn(), CountryVersion.toCountryName(data));
            } else {
                countryRetryCount += 1;
                // After more than 10 failures the retries stop and nothing is reported to the
                // view.
                if (countryRetryCount > 10) {
                    // report as failure gg
                    logger.debug("Set Country Version Failed after Retry " + countryRetryCount + " times");
                } else {
                    getCountryVersion(this);
                }
            }
        }

        @Override
        public void onCountryVersionSet(boolean result) {
            logger.debug("onCountryVersionSet result: " + result);
            if (result) {
                countryRetryCount = 0;
                countryVersionSet = true;
            } else {
                countryRetryCount += 1;
                if (countryRetryCount > 10) {
                    // report as failure gg
                    logger.debug("Set Country Version Failed after Retry " + countryRetryCount + " times");
                } else {
                    // Retries resend the same stored code.
                    setCountryVersion(countryVersion, this);
                }
            }
        }
    }

    /**
     * Removes the downloaded image once the upload reaches 100; failures are only logged, and the
     * result of delete is ignored.
     */
    final void deleteFirmwareFile() {
        try {
            Context context = KefRemoteApplication.getAppContext();
            File externalFilesDir = context.getExternalFilesDir(null);
            File dest = new File(externalFilesDir, "firmware/firmware.fw");
            dest.delete();
        } catch (Exception e) {
            logger.debug("deleteFirmwareFile Fail with exception = " + e);
        }
    }

    /**
     * Fetches the image asynchronously and streams it into firmware/firmware.fw under the app's
     * external files directory, then starts bootloader entry; any failure in the callbacks reports
     * error 312 at step 401.
     */
    private void downloadFirmware() {
        logger.debug("downloadFirmware");
        Preferences.setLastUpdateStep(401);
        String url = firmwareInfo.getUrl();
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                logger.debug("Download Firmware Failed: " + e.toString());
                Preferences.setLastUpdateStep(401);
                reportUpdateError(401, 312);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                logger.debug("DownloadFirmware onResponse=" + response.toString());
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String folderName = "firmware";
                // Creates the firmware folder or reuses an existing one and returns its absolute
                // path.
                String savePath = createFirmwareDirectory(folderName);
                logger.debug("savePath =  {}", savePath);
                try {
                    // A non-2xx status is turned into an IOException so that it takes the same
                    // error path as a read failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    logger.debug("total = " + total);
                    File file = new File(savePath, "firmware.fw");
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the length is unknown, which gives a negative
                        // progress that the check below skips; for example, 1024 of 4096 bytes
                        // gives 25.
                        if (total != 0l) {
                            progress = (int) ((sum * 1.0f / total) * 100);
                            logger.debug("Download Progress = " + progress);
                            if (progress >= 0) {
                                setProgressPercentage(progress);
                            }
                        }
                    }
                    fos.flush();
                    logger.debug("Download Firmware Completed");
                    // Step 402 is stored only after the whole body was copied, so a resume from
                    // 402 skips the download.
                    Preferences.setLastUpdateStep(402);
                    initBootloaderMode();
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.debug("Download Firmware Failed: " + e.toString());
                    Preferences.setLastUpdateStep(401);
                    reportUpdateError(401, 312);
                } finally {
                    // The streams are closed separately, so a failure closing one still lets the
                    // other close.
                    try {

                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        logger.debug(e.toString());
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        logger.debug(e.toString());
                    }
                }
            }
        });
    }

    /**
     * In recovery mode the speaker is taken as ready and the upload starts at once. Otherwise a
     * readyStatus=0 POST on the executor asks for bootloader mode and, on success, starts stage 0
     * polling.
     */
    private void initBootloaderMode() {
        logger.debug("initialBootloaderMode");
        logger.debug("getRecoveryMode() = " + Preferences.isRecoveryMode());
        if (Preferences.isRecoveryMode()) {
            Preferences.setLastUpdateStep(501);
            bootloaderRetryCount = 0;
            startVirtualUpload();
            // upload firmware
            uploadFirmware();
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // goform/aformHandlerSetNetFwUpdate
                    HttpUrl.Builder urlBuilder = baseUrl.newBuilder("goform/aformHandlerSetNetFwUpdate");
                    logger.debug("initialBootloaderMode URL = " + urlBuilder.toString());
                    // readyStatus = 0
                    FormBody formBody = new FormBody.Builder()
                            .add("readyStatus", "0").build();
                    Request request = new Request.Builder()
                            .post(formBody)
                            .url(urlBuilder.toString())
                            .build();
                    try {
                        Response response = httpClient.newCall(request).execute();
                        String s = response.body().string();
                        logger.debug("initialBootloaderMode response = " + s);
                        APIResult result = new APIResult(s);
                        logger.debug("initialBootloaderMode result = " + result.toString());
                        // Success needs result code 8 and a data field that parses to 0; a missing
                        // data field makes parseInt throw, which is counted as a failure below.
                        if (result.resultCode == 8 && Integer.parseInt(result.resultData) == 0) {
                            // bootloader mode
                            bootloaderRetryCount = 0;
                            startVirtualUpload();
                            // start polling
                            startFirmwarePolling(0);
                        } else {
                            // Each retry submits a new request to the same executor, queued behind
                            // this one; the sixth failure reports error 217 at step 402.
                            bootloaderRetryCount += 1;
                            if (bootloaderRetryCount > 5) {
                                // report as failure gg
                                reportUpdateError(402, 217);
                            } else {
                                initBootloaderMode();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.debug("initialBootloaderMode error =" + e.toString());
                        bootloaderRetryCount += 1;
                        if (bootloaderRetryCount > 5) {
                            // report as failure gg
                            reportUpdateError(402, 217);
                        } else {
                            initBootloaderMode();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the transfer screen and starts a one-second ticker that fills the bar while the
     * speaker gives no real figure. It shows 1 to 49 and keeps counting silently until
     * virtualUploadActive is cleared.
     */
    private void startVirtualUpload() {
        Preferences.setLastUpdateStep(500);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view may be detached, so every posted view call checks getView first.
                if (getView() != null) {
                    getView().showTransferring();
                }
            }
        });
        virtualUploadActive = true;
        virtualProgress = 0;
        final Runnable virtualHandlerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The repost sits in finally so that an exception from setProgressPercentage
                    // does not stop the ticker; clearing virtualUploadActive is the only way to
                    // end it.
                    if (virtualUploadActive) {
                        virtualProgress += 1;
                        if (virtualProgress < 50) {
                            logger.debug("virtualUpload with mVirtualProgress = " + virtualProgress);
                            setProgressPercentage(virtualProgress);
                        }
                    }
                } finally {
                    if (virtualUploadActive) {
                        virtualHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        // The first tick goes through mainHandler and later ones through virtualHandler; both use
        // the main looper.
        mainHandler.post(virtualHandlerRunnable);
    }

    /**
     * Entry to the control update stage: it stores step 600, starts the status reads and shows the
     * installing screen. It is reached after restart polling, after stage 4 ends without step 506,
     * and on a resume from 507.
     */
    final void completeUpdateStep() {
        Preferences.setLastUpdateStep(600);
        startMcuUpdate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showInstalling();
                }
            }
        });
    }

    /**
     * Runs once, guarded by endStageReached, when the control update reports a process value above
     * 3.
     */
    private void enterFinalStage() {
        endStageReached = true;
        Preferences.setLastUpdateStep(700);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showFinishing();
                }
            }
        });
    }

    /**
     * mkdirs returns false when the folder already exists, and createNewFile then finds the path
     * taken and changes nothing; the returned path is absolute, not canonical.
     */
    private String createFirmwareDirectory(String folderName) throws IOException {
        Context context = KefRemoteApplication.getAppContext();
        File externalFilesDir = context.getExternalFilesDir(null);
        File destinationFile = new File(externalFilesDir, folderName);
        boolean result = destinationFile.mkdirs();
        if (!result) {
            destinationFile.createNewFile();
        }
        String canonicalPath = destinationFile.getAbsolutePath();
        logger.debug(canonicalPath);
        return canonicalPath;
    }

    /**
     * Final view call for both outcomes; the stored step, 800 or 801, tells them apart.
     */
    private void onUpdateComplete() {
        logger.debug("onUpdateComplete");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showUpdateCompleted();
                }
            }
        });
    }

    /**
     * Only posts the error to the view; it neither stops other loops nor changes the stored step,
     * so callers store the step themselves where needed.
     */
    final void reportUpdateError(final int currentStep, final int errorCode) {
        logger.debug("onUpdateErrorOccurred currentStep = " + currentStep + ", errorCode = " + errorCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showUpdateError(currentStep, errorCode);
                }
            }
        });
    }

    /**
     * Starts the UpdateFinishListener chain by writing the stored speaker mode, and runs a bar
     * that gains one point every 500 ms. The bar reaches 100 after about 50 s unless the chain
     * stores a step of 800 or more first.
     */
    private void resetSettingAfterUpdate() {
        logger.debug("resetSettingAfterUpdate");
        setSpeakerMode(Preferences.getLastSpeakerMode(), updateFinishListener);
        resetProgress = 0;
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (resetProgress < 100 && Preferences.getLastUpdateStep() < 800) {
                        resetProgress += 1;
                        setProgressPercentage(resetProgress);
                    }
                } finally {
                    // Uses the same condition as above, so the ticker stops exactly when it stops
                    // counting.
                    if (resetProgress < 100 && Preferences.getLastUpdateStep() < 800) {
                        progressHandler.postDelayed(this, 500);
                    }
                }
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showRestoringSettings();
                }
            }
        });
        // Posted after the screen change, so the view shows the restoring screen before the first
        // tick.
        mainHandler.post(progressRunnable);
    }

    /**
     * Can be called from any thread, because the view call is posted to the main looper.
     */
    final void setProgressPercentage(final int percentage) {
        logger.debug("setProgressBarPercentage = " + percentage);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().updateProgress(percentage);
                }
            }
        });
    }

    /**
     * Runs one polling stage: the runnable on the polling thread sends pollStatus=pollValue
     * through the executor, waits for the reply, then repeats after 1.5 s, reports an error from
     * the shared flags, or moves on. Stage 0 leads to the upload, 1 to 2, 2 to 3, 3 to 4, and 4 to
     * restart polling or the control update.
     */
    final void startFirmwarePolling(final int pollValue) {
        logger.debug("startFirmwareHandler with pollValue = " + pollValue);
        pollingActive = true;
        final Runnable handlerPollingRunnable = new Runnable() {
            @Override
            public void run() {
                logger.debug("handlerPollingRunnable with pollValue = " + pollValue);
                // future.get() blocks the polling thread until the executor has run the request,
                // so replies are handled strictly in order.
                Future<Boolean> future = executor.submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // ok now execute polling
                        HttpUrl.Builder urlBuilder = baseUrl.newBuilder("goform/aformNetFwHandler");
                        logger.debug("startFirmwareHandler URL = " + urlBuilder.toString());
                        FormBody formBody = new FormBody.Builder()
                                .add("pollStatus", String.valueOf(pollValue))
                                .build();
                        Request request = new Request.Builder()
                                .post(formBody)
                                .url(urlBuilder.toString())
                                .build();
                        try {
                            Response response = httpClient.newCall(request).execute();
                            String s = response.body().string();
                            logger.debug("startFirmwareHandler response: " + s);
                            APIResult result = new APIResult(s);
                            logger.debug("startFirmwareHandler result: " + result.toString());
                            // Stage 0 ends when the speaker answers with result code 8; the end
                            // branch below then starts the upload.
                            if (pollValue == 0 && result.resultCode == 8) {
                                // bootloader mode
                                bootloaderRetryCount = 0;
                                // upload firmware
                                Preferences.setLastUpdateStep(501);
                                // stop the loop here
                                pollingActive = false;
                            } else if (pollValue == 1 && result.values != null && result.values[0] == 1) {
                                // Stage 1 only handles replies whose first value is 1; the first
                                // such reply starts the 10-minute timer whose expiry reports 216.
                                bootloaderRetryCount = 0;
                                if (!wifiTimeoutStarted) {
                                    logger.debug("start countdown for WiFi timeout");
                                    wifiTimeoutStarted = true;
                                    final Runnable wifiTimeoutRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            wifiTimeUp = true;
                                        }
                                    };
                                    wifiTimeoutHandler.postDelayed(wifiTimeoutRunnable, 10 * 60 * 1000);
                                }
                                if (result.resultParts.length > 0) {
                                    try {
                                        int val = Integer.parseInt(result.resultParts[0]);
                                        logger.debug("upload firmware val: " + val);
                                        // Data values 7 and 8 are logged and polling continues;
                                        // other values carry a percent in the second data part.
                                        // For example, percent 60 maps to 30 on the bar, shown
                                        // only if it is above virtualProgress.
                                        if (val != 7 && val != 8) {
                                            int progress = Integer.parseInt(result.resultParts[1]);
                                            if (progress <= 100) {
                                                virtualUploadActive = false;
                                                logger.debug("Update ProgressBar with progress = " + progress);
                                                // only move the bar forward past the virtual progress
                                                int percent = progress * 50 / 100;
                                                if (percent > virtualProgress) {
                                                    setProgressPercentage(percent);
                                                }
                                            }
                                            // 100 ends stage 1 with step 503 and deletes the local
                                            // image.
                                            if (progress == 100) {
                                                Preferences.setLastUpdateStep(503);
                                                deleteFirmwareFile();
                                                pollingActive = false;
                                            }
                                        } else {
                                            logger.debug("Upload Firmware Failed due to val = " + val);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        logger.debug("startFirmwareHandler Polling Exception=" + e.toString());
                                    }
                                }
                            } else if (pollValue == 2 && result.values != null && result.values[0] == 2) {
                                bootloaderRetryCount = 0;
                                // check if val of 1000
                                if (result.resultParts.length > 0) {
                                    try {
                                        int val = Integer.parseInt(result.resultParts[0]);
                                        logger.debug("check firmware resp: " + val);
                                        // 1000 keeps polling; 0 or 1 ends the check with step 504;
                                        // any other value sets checkFailed, which reports 218 at
                                        // step 503 after this reply.
                                        if (val == 1000) {
                                            // keep polling
                                        } else if (val == 0 || val == 1) {
                                            // check firmware complete, goes to confirm firmware step
                                            Preferences.setLastUpdateStep(504);
                                            pollingActive = false;
                                            logger.debug("Upload Completed");
                                        } else {
                                            logger.debug("Check Firmware Failed due to resp = " + val);
                                            checkFailed = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        logger.debug("startFirmwareHandler Polling Exception=" + e.toString());
                                    }
                                }
                            } else if (pollValue == 3 && result.values != null && result.values[0] == 3) {
                                bootloaderRetryCount = 0;
                                // confirm firmware step
                                if (result.resultParts.length > 0) {
                                    try {
                                        int val = Integer.parseInt(result.resultParts[0]);
                                        logger.debug("confirm firmware resp: " + val);
                                        // Only value 1 ends the confirm stage; anything else keeps
                                        // polling.
                                        if (val == 1) {
                                            Preferences.setLastUpdateStep(505);
                                            pollingActive = false;
                                            logger.debug("Firmware Confirmed");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        logger.debug("startFirmwareHandler Polling Exception=" + e.toString());
                                    }
                                }
                            } else if (pollValue == 4 && result.values != null && result.values[0] == 4) {
                                if (result.resultParts.length > 0) {
                                    try {
                                        int mode = Integer.parseInt(result.resultParts[0]);
                                        // Cleared on every stage 4 reply, so it holds only this
                                        // reply's percent.
                                        wifiUpdateProgress = 0;
                                        logger.debug("wifi update val: " + mode);
                                        // Mode 2 carries a percent and mode 3 ends the stage with
                                        // step 506; other modes up to 8 keep polling, and modes
                                        // outside 0 to 8 are ignored.
                                        if (mode >= 0 && mode <= 8) {
                                            if (mode == 2) {
                                                int percent = Integer.parseInt(result.resultParts[1]);
                                                if (percent <= 100) {
                                                    wifiUpdateProgress = percent;
                                                    // Maps the speaker's percent into the upper half of
                                                    // the bar; for example, 40 gives 50 + 20 = 70.
                                                    int overallPercent = 50 + percent * 50 / 100;
                                                    setProgressPercentage(overallPercent);
                                                }
                                                // The 3-minute timer starts once, at the first mode
                                                // 2 reply whose percent is 0 or above 100; if the
                                                // latest reply still shows 0 when it fires, error
                                                // 214 follows.
                                                if (!uploadTimeoutStarted) {
                                                    if (wifiUpdateProgress == 0) {
                                                        logger.debug("start countdown for upload timeout");
                                                        uploadTimeoutStarted = true;
                                                        final Runnable uploadTimeoutRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                checkUploadTimeout();
                                                            }
                                                        };
                                                        uploadTimeoutHandler.postDelayed(uploadTimeoutRunnable, 3 * 60 * 1000);
                                                    }
                                                }
                                            } else if (mode == 3) {
                                                Preferences.setLastUpdateStep(506);
                                                pollingActive = false;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        logger.debug("startFirmwareHandler Polling Exception=" + e.toString());
                                    }
                                }
                            } else if (pollValue == 4 && result.notDefined) {
                                logger.debug("pollValue = " + pollValue + " & result is not defined");
                                pollingActive = false;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            logger.debug("startFirmwareHandler IOException=" + e.toString());
                            logger.debug("pollValue = " + pollValue);
                            // IO failures count toward error 217 on stages 0, 2 and 3 and toward
                            // error 215 on stage 4; stage 1 just polls again.
                            if (pollValue == 0 || pollValue == 2 || pollValue == 3) {
                                bootloaderRetryCount += 1;
                            }
                            if (pollValue == 4) {
                                mcuPollFailures += 1;
                            }
                        } catch (Throwable e) {
                            // other failures are ignored, the current polling state is returned
                        }
                        // Any other throwable, for example a parse error from a short reply,
                        // leaves the counters alone, and the current flag decides whether polling
                        // goes on.
                        return pollingActive;
                    }

                    // Runs on the looper of uploadTimeoutHandler three minutes after the timer
                    // starts.
                    private void checkUploadTimeout() {
                        logger.debug("time up with mWiFiUpdateProgress=" + wifiUpdateProgress);
                        // no progress reported within 3 minutes
                        if (wifiUpdateProgress == 0) {
                            wifiTimedOut = true;
                        }
                    }
                });
                try {
                    // While polling stays active, the flags are checked in this order, so a
                    // timeout wins over a failure count when both apply; reporting an error also
                    // ends the loop, because the runnable is not posted again.
                    if (future.get()) {
                        logger.debug("Polling handlerPollingRunnable");
                        if (wifiTimedOut) {
                            reportUpdateError(Preferences.getLastUpdateStep(), 214);
                        } else if (mcuPollFailures > 3) {
                            reportUpdateError(Preferences.getLastUpdateStep(), 215);
                        } else if (wifiTimeUp) {
                            reportUpdateError(Preferences.getLastUpdateStep(), 216);
                        } else if (bootloaderRetryCount > 5) {
                            reportUpdateError(Preferences.getLastUpdateStep(), 217);
                        } else if (checkFailed) {
                            Preferences.setLastUpdateStep(503);
                            reportUpdateError(503, 218);
                        } else {
                            // Reposted on the polling thread 1.5 s after the reply was handled.
                            workHandler.postDelayed(this, 1500);
                        }
                    } else {
                        logger.debug("handlerPollingRunnable end of pollValue = " + pollValue);
                        // The stored step confirms how the stage ended; for example, stage 1
                        // continues only if it stored 503.
                        int lastUpdateStep = Preferences.getLastUpdateStep();
                        if (pollValue == 0 && lastUpdateStep == 501) {
                            uploadFirmware();
                        } else if (pollValue == 1 && lastUpdateStep == 503) {
                            // check if update progress
                            startFirmwarePolling(2);
                        } else if (pollValue == 2 && lastUpdateStep == 504) {
                            // check if check firmware complete
                            startFirmwarePolling(3);
                        } else if (pollValue == 3 && lastUpdateStep == 505) {
                            // check if confirm firmware complete
                            startFirmwarePolling(4);
                        } else if (pollValue == 4 && lastUpdateStep == 506) {
                            startWifiRestartPolling();
                        } else if (pollValue == 4) {
                            completeUpdateStep();
                        }
                    }
                } catch (Exception e) {
                    // An interrupted or failed wait ends this loop without a report.
                    e.printStackTrace();
                }
            }
        };
        // The first poll runs as soon as the polling thread is free.
        workHandler.post(handlerPollingRunnable);
        logger.debug("startFirmwareHandler end");
    }

    /**
     * Sends only the first status read; McuUpdateListener issues every later request.
     */
    private void startMcuUpdate() {
        logger.debug("startMcuUpdate");
        getUpdateStatus(mcuListener);
    }

    /**
     * Waits for the speaker to report a finished restart by sending a pollStatus=0 POST every 1.5
     * s; result code 7 stores step 507 and ends the wait. After 20 active polls the control update
     * starts anyway, so both outcomes lead to completeUpdateStep.
     */
    final void startWifiRestartPolling() {
        logger.debug("startWifiRestart");
        pollingActive = true;
        final Runnable restartPollingRunnable = new Runnable() {
            @Override
            public void run() {
                logger.debug("startWifiRestart restartPollingRunnable");
                Future<Boolean> future = executor.submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        HttpUrl.Builder urlBuilder = baseUrl.newBuilder("goform/aformHandlerRestartNotify");
                        logger.debug("startWifiRestart URL = " + urlBuilder.toString());
                        FormBody formBody = new FormBody.Builder()
                                .add("pollStatus", String.valueOf(0))
                                .build();
                        Request request = new Request.Builder()
                                .post(formBody)
                                .url(urlBuilder.toString())
                                .build();
                        try {
                            Response response = httpClient.newCall(request).execute();
                            String s = response.body().string();
                            logger.debug("startWifiRestart response: " + s);
                            APIResult result = new APIResult(s);
                            logger.debug("startWifiRestart APIResult: " + result.toString());
                            if (result.resultCode == 7) {
                                // restart done check
                                Preferences.setLastUpdateStep(507);
                                pollingActive = false;
                            }
                        } catch (Exception e) {
                            // Request failures are swallowed so the wait goes on, and each one
                            // still counts toward the 20-poll limit.
                            e.printStackTrace();
                            logger.debug(e.toString());
                        } catch (Throwable e) {
                        }
                        return pollingActive;
                    }
                });
                try {
                    if (future.get()) {
                        logger.debug("Polling restartPollingRunnable");
                        restartPollCount += 1;
                        // restartPollCount is never reset, so the limit counts polls across every
                        // call of this method; the 21st active poll moves on.
                        if (restartPollCount > 20) {
                            completeUpdateStep();
                        } else {
                            workHandler.postDelayed(this, 1500);
                        }
                    } else {
                        logger.debug("restartPollingRunnable end");
                        completeUpdateStep();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.debug(e.toString());
                    // A failed wait is counted like an active poll.
                    restartPollCount += 1;
                    if (restartPollCount > 20) {
                        completeUpdateStep();
                    } else {
                        workHandler.postDelayed(this, 1500);
                    }
                }
            }
        };
        workHandler.post(restartPollingRunnable);
        logger.debug("startWifiRestart end");
    }

    /**
     * Chooses one of two fixed codes, taking the second only when the stored user location is
     * exactly Japan, and writes it; the reply goes to countryListener.
     */
    private void updateCountryVersion() {
        logger.debug("updateCountryVersion");
        countryVersion = -127;
        String userLocation = Preferences.getUserLocation();
        if (userLocation != null && userLocation.equals("Japan")) {
            countryVersion = -126;
        }
        logger.debug("updateCountryVersion with mCountryVersion=" + countryVersion);
        setCountryVersion(countryVersion, countryListener);
    }

    /**
     * With no firmware to install, plays a simulated four-stage progress run on the main looper,
     * then restarts the speaker and after 10 s restores settings through the normal finish chain.
     */
    private void updateCountryVersionOnly() {
        logger.debug("updateCountryVersionOnly");
        countryUpdateStage = 1;
        countryProgress = 0;
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Each stage takes 100 ticks of 100 ms, about 10 s, so the whole run takes
                    // about 40 s.
                    if (countryProgress < 100) {
                        countryProgress += 1;
                        setProgressPercentage(countryProgress);
                    }
                } finally {
                    if (countryProgress < 100) {
                        countryHandler.postDelayed(this, 100);
                    } else {
                        // Stages 2, 3 and 4 show the transferring, installing and finishing
                        // screens, and each starts the bar from 0.
                        if (countryUpdateStage < 4) {
                            countryProgress = 0;
                            setProgressPercentage(countryProgress);
                            countryUpdateStage += 1;
                            if (getView() != null) {
                                if (countryUpdateStage == 2) {
                                    getView().showTransferring();
                                } else if (countryUpdateStage == 3) {
                                    getView().showInstalling();
                                } else {
                                    getView().showFinishing();
                                }
                            }
                            countryHandler.postDelayed(this, 100);
                        } else {
                            // The restart reply goes to CountryUpdateListener, which stores the
                            // country name; the settings restore does not wait for that reply.
                            restartSpeaker(countryListener);
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetSettingAfterUpdate();
                                }
                            }, 10000);
                        }
                    }
                }
            }
        };
        mainHandler.post(progressRunnable);
    }

    /**
     * Stores step 502, then on the executor sends the image as the multipart field appFirmware and
     * starts stage 1 polling at once without waiting for the reply; upload progress is read back
     * through polling.
     */
    final void uploadFirmware() {
        logger.debug("uploadFirmware");
        Preferences.setLastUpdateStep(502);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUrl.Builder urlBuilder = baseUrl.newBuilder("goform/aformNetFwUpdateHandler");
                logger.debug("uploadFirmware URL = " + urlBuilder.toString());
                Context contextApp = KefRemoteApplication.getAppContext();
                File externalFilesDir = contextApp.getExternalFilesDir(null);
                String filename = new File(externalFilesDir, "firmware/firmware.fw").getAbsolutePath();
                logger.debug("uploadFirmware filename = " + filename);
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("appFirmware", "firmware.fw",
                                RequestBody.create(MediaType.parse("application/octet-stream"),
                                        new File(filename)))
                        .build();
                Request request = new Request.Builder().post(requestBody).url(urlBuilder.toString()).build();
                Call call = httpClient.newCall(request);
                // The upload runs on OkHttp's dispatcher, so the executor stays free for the
                // polling requests that start right after it.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        logger.debug("uploadFirmware onFailure: " + e.getMessage());
                        // A failure reports 212 at step 502, while the stage 1 polling started
                        // below keeps running.
                        reportUpdateError(502, 212);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response is only logged; stage 1 polling decides whether the upload
                        // succeeded.
                        logger.debug("uploadFirmware onResponse: " + response.toString());
                    }
                });
                startFirmwarePolling(1);
            }
        });
    }

    /**
     * Parses a speaker reply split on a fixed delimiter string: first a result code, then a count
     * of integer values that follow, then an optional data field split again on a second
     * delimiter. For example, fields 1, 1, 1 and data "2" and "45" give resultCode 1, values {1}
     * and resultParts {"2", "45"}, which stage 1 shows as 22.
     */
    class APIResult {
        public String rawData;
        public int resultCode;
        public int valueCount;
        public boolean notDefined;
        public int[] values;
        public String resultData;
        public String[] resultParts;

        public APIResult(String rawData) {
            this.rawData = rawData;
            // -1 marks a code that was never parsed; a failure part-way keeps whatever was parsed
            // before it.
            resultCode = -1;
            valueCount = -1;
            notDefined = false;
            String[] parts = rawData.split("qwhgpstgriz");
            try {
                if (parts.length > 0) {
                    // An HTML page containing "not defined" sets notDefined and skips parsing;
                    // stage 4 polling ends on it.
                    if (rawData.startsWith("<html>") && rawData.contains("not defined")) {
                        notDefined = true;
                    } else {
                        resultCode = Integer.parseInt(parts[0]);
                        valueCount = Integer.parseInt(parts[1]);
                        // values stays null when the count is 0 or less, which the poll branches
                        // check before reading it.
                        if (valueCount > 0) {
                            values = new int[valueCount];
                            for (int i = 0; i < valueCount; i++) {
                                values[i] = Integer.parseInt(parts[i + 2]);
                            }
                        }
                        // resultData and resultParts stay null when no field follows the values.
                        if (parts.length > valueCount + 2) {
                            resultData = parts[valueCount + 2];
                            resultParts = resultData.split("zirgtspghwq");
                        }
                    }
                }
            } catch (Exception e) {
                logger.debug("APIResult Exception:" + e.getMessage());
            }
        }

        @Override
        public String toString() {
            return "APIResult {" +
                    "  rawData=" + rawData +
                    ", tor=" + resultCode +
                    ", resultRawData=" + resultData +
                    ", notDefined=" + notDefined +
                    " }";
        }
    }
}
