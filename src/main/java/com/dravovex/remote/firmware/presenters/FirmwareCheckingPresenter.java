/*
 * Checks that a speaker is ready before a firmware update and moves the view to the updating
 * screen once it is. startUpdateCheck picks the first request from the TCP service's cached mode.
 * From then on one listener chains the requests: it powers the speaker on and re-reads its mode
 * until it leaves standby, reads the connection status, sets it when the 0x80 part is present, and
 * then checks the link state. Failed requests are retried up to ten times, with separate counters
 * for mode calls and connection calls. Every view call is posted to the main thread, and destroy
 * drops anything still pending.
 */
package com.dravovex.remote.firmware.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.SimpleSpeakerUpdateListener;
import com.dravovex.remote.firmware.views.IFirmwareCheckingView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

public class FirmwareCheckingPresenter extends FirmwareBasePresenter<IFirmwareCheckingView> {

    private UpdateCheckingListener updateListener = new UpdateCheckingListener();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter; the delayed mode re-reads run there.
     */
    private Handler delayHandler = new Handler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Makes sure the last connection status preference is written only by the first successful
     * read, not by reads that follow a set.
     */
    private boolean connectionChecked = false;
    private int connectionRetryCount = 0;
    private int modeRetryCount = 0;

    public FirmwareCheckingPresenter(final ISQLDeviceManager deviceManager,
                                     final IRemoteDeviceManager remoteDeviceManager,
                                     final Speaker speaker,
                                     final SpeakerTcpService tcpService,
                                     final Boolean isRecoveryMode) {
        super(deviceManager, remoteDeviceManager, speaker, tcpService, isRecoveryMode);
    }

    private void showUpdatingScreenAfterDelay() {
        // Waits one second before calling showUpdatingScreen on the view.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().showUpdatingScreen();
            }
        }, 1000);

    }

    private void onUpdateError(final int currentStep, final int errorCode) {
        logger.debug("onUpdateErrorOccurred currentStep = " + currentStep + ", errorCode = " + errorCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getView().onUpdateError(currentStep, errorCode);
            }
        });
    }

    private void showStatus(String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getView().showStatus(status);
            }
        });
    }

    public void startUpdateCheck() {
        // There are three starting points: with no cached mode the mode is read; a cached standby
        // mode powers the speaker on with mode 2; any other cached mode is saved as the last
        // speaker mode and the connection status is read directly.
        if (hasCachedSourceMode()) {
            logger.debug("hasCachedSourceMode");
            if (isSpeakerInStandBy()) {
                logger.debug("speakerIsInStandBy");

                showStatus(getView().getString(R.string.update_powering_on));
                setSpeakerMode(2, updateListener);
            } else {
                Preferences.setLastSpeakerMode(tcpService.getSpeakerMode());
                getConnectionStatus(updateListener);
            }
        } else {
            logger.debug("No CachedSourceMode");
            getSpeakerMode(updateListener);
        }
    }

    @Override
    public void destroy() {
        // Both handlers are cleared so that no delayed re-read or posted view call runs after
        // destroy.
        delayHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    private class UpdateCheckingListener extends SimpleSpeakerUpdateListener {

        @Override
        public void onConnectionStatusGet(final boolean result, final int connectionStatus) {
            logger.debug("onConnectionStatusGet result: " + result);
            logger.debug("onConnectionStatusGet data: " + connectionStatus);

            if (result) {
                connectionRetryCount = 0;

                // Splits the status byte: the 0x80 bit is kept as the recovery part and the low
                // two bits as the link state. For 0x82 the recovery part is 0x80, so status 1 is
                // set and then read again. For 0x02 the recovery part is 0 and link state 2
                // reports step 301 with code 112. For 0x01 the updating screen follows after one
                // second.
                int recoveryMode = connectionStatus & 0x80;
                int connectionStatus2 = connectionStatus & 0x03;
                logger.debug("onConnectionStatusGet mode= " + recoveryMode);
                logger.debug("onConnectionStatusGet status= " + connectionStatus2);

                if (!connectionChecked) {
                    Preferences.setLastConnectionStatus(recoveryMode);
                }
                connectionChecked = true;

                if (recoveryMode == 0) {
                    if (connectionStatus2 == 2) {
                        logger.debug("Slave Not Connected during Connection Status Checking");
                        onUpdateError(301, 112);
                    } else {
                        showUpdatingScreenAfterDelay();
                    }
                } else {
                    setConnectionStatus(1, this);
                }
            } else {
                connectionRetryCount++;
                // The counter grows on each failure and resets on success, so the error fires on
                // the eleventh failure in a row; the get and set callbacks share this counter.
                if (connectionRetryCount > 10) {
                    logger.debug("Get Connection Status Failed after Retry " + connectionRetryCount + " times");
                    onUpdateError(301, 214);
                } else {
                    getConnectionStatus(this);
                }
            }
        }

        @Override
        public void onConnectionStatusSet(final boolean result, final int connectionStatus) {
            logger.debug("onConnectionStatusSet result: " + result);

            if (result) {
                connectionRetryCount = 0;
                // After a successful set the status is read again, which runs the checks in
                // onConnectionStatusGet on the new value.
                getConnectionStatus(this);
            } else {
                connectionRetryCount++;
                if (connectionRetryCount > 10) {
                    logger.debug("Set Connection Status Failed after Retry " + connectionRetryCount + " times");
                    onUpdateError(302, 214);
                } else {
                    logger.debug("setConnectionStatus retry = " + connectionRetryCount);
                    // The retry uses the value the callback reports, not the one first sent.
                    setConnectionStatus(connectionStatus, this);
                }
            }
        }

        @Override
        public void onSpeakerModeGet(boolean result, final int speakerMode) {
            logger.debug("onSpeakerModeGet result: " + result);
            logger.debug("onSpeakerModeGet mode: " + speakerMode);

            if (result) {
                modeRetryCount = 0;
                final boolean isInRecoveryMode = SpeakerMode.isHighBitSet(speakerMode);

                if (!isInRecoveryMode) {
                    showStatus(getView().getString(R.string.update_checking));
                    Preferences.setLastSpeakerMode(speakerMode);
                    getConnectionStatus(this);

                } else {
                    showStatus(getView().getString(R.string.update_powering_on));
                    setSpeakerMode(2, this);
                }
            } else {
                modeRetryCount++;

                if (modeRetryCount > 10) {
                    logger.debug("Get Speaker Mode Failed after Retry " + modeRetryCount + " times");
                    onUpdateError(301, 214);
                } else {
                    // A failed mode read waits 10 seconds before trying again, while failed
                    // connection calls and mode sets retry at once.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSpeakerMode(updateListener);
                        }
                    }, 10000);
                }
            }
        }

        @Override
        public void onSpeakerModeSet(boolean result) {
            logger.debug("onSpeakerModeSet result: " + result);

            if (result) {
                modeRetryCount = 0;
                // After powering on, the mode is read again 10 seconds later; while isHighBitSet
                // stays true, onSpeakerModeGet sets mode 2 again, so these two callbacks loop
                // until it turns false.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSpeakerMode(updateListener);
                    }
                }, 10000);
            } else {
                modeRetryCount++;

                if (modeRetryCount > 10) {
                    logger.debug("Set Speaker Mode Failed after Retry " + modeRetryCount + " times");
                    onUpdateError(301, 214);
                } else {
                    setSpeakerMode(2, this);
                }
            }
        }
    }
}
