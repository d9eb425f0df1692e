/*
 * Drives the closing checks after a firmware update. It writes the saved speaker mode and reads it
 * back until the high bit is clear. It then reads the connection status, and while that status's
 * 0x80 bit differs from the saved status it writes the saved status and reads again.
 * startConnectionCheck begins the chain, and each callback of the single UpdateFinishListener
 * starts at most one next request. Three counters bound the failure retries, and a match or an
 * exhausted count ends in setSettingReset(true) on the view.
 */
package com.dravovex.remote.firmware.presenters;

import android.os.Handler;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.SimpleSpeakerUpdateListener;
import com.dravovex.remote.firmware.views.IFirmwareFinishView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

public class FirmwareFinishPresenter extends FirmwareBasePresenter<IFirmwareFinishView> {
    /**
     * One listener instance serves every request, so the retry counters below are state shared by
     * all its callbacks.
     */
    private UpdateFinishListener finishListener;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this presenter, and that thread must have one.
     */
    private Handler handler;
    /**
     * Failed connection-status reads and writes share this count, and a success of either resets
     * it to zero; modeRetryCount works the same way for speaker-mode reads and writes.
     */
    private int connectionRetryCount;
    /**
     * Counts status writes made because the read-back status did not match the saved one.
     */
    private int mismatchRetryCount;
    private int modeRetryCount;

    public FirmwareFinishPresenter(ISQLDeviceManager sqlDeviceManager,
                                   IRemoteDeviceManager remoteDeviceManager,
                                   Speaker speaker, SpeakerTcpService tcpService,
                                   Boolean isTwo) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
        finishListener = new UpdateFinishListener();
        handler = new Handler();
        connectionRetryCount = 0;
        modeRetryCount = 0;
    }

    /**
     * Writes the mode last stored in Preferences; the reply arrives in onSpeakerModeSet.
     */
    public void startConnectionCheck() {
        mismatchRetryCount = 0;
        setSpeakerMode(Preferences.getLastSpeakerMode(),finishListener);
    }

    @Override
    public void destroy() {

    }

    /**
     * Every failure path ends in setSettingReset(true) once retries run out, so the screen never waits
     * forever on an unresponsive speaker.
     */
    private class UpdateFinishListener extends SimpleSpeakerUpdateListener {
        @Override
        public void onConnectionStatusGet(boolean b, int data) {
            logger.debug("onConnectionStatusGet result: " + b);
            logger.debug("onConnectionStatusGet data: " + data);
            if (b) {
                connectionRetryCount = 0;
                // Only bit 0x80 is compared with the saved status; for example data 0x83 gives
                // mask 0x80 and status bits 3.
                int mask = data & 0x80;
                logger.debug("onConnectionStatusGet mode= " + mask);
                logger.debug("onConnectionStatusGet status= " + (data & 3));
                if (mask == (Preferences.getLastConnectionStatus() & 0x80)) {
                    IFirmwareFinishView view = getView();
                    if (view != null) {
                        view.setSettingReset(true);
                    }
                    // Step 801 is stored only when the bits match; the give-up branches below
                    // reset the view without storing a step.
                    Preferences.setLastUpdateStep(801);
                } else if (mismatchRetryCount++ < 10) {
                    // The post-increment lets ten writes through (count 0 to 9); the eleventh
                    // mismatch finds 10, fails the test and gives up, logging 11.
                    setConnectionStatus(Preferences.getLastConnectionStatus(), this);
                } else {
                    logger.debug("Connection Status mismatch after Retry " + mismatchRetryCount + " times");
                    IFirmwareFinishView view = getView();
                    if (view != null) {
                        view.setSettingReset(true);
                    }
                }
            } else {
                connectionRetryCount++;
                // The first failure makes the count 1, so ten further reads are sent at once; the
                // eleventh failure gives up.
                if (connectionRetryCount <= 10) {
                    getConnectionStatus(this);
                } else {
                    logger.debug("Get Connection Status Failed after Retry " + connectionRetryCount + " times");
                    IFirmwareFinishView view = getView();
                    if (view != null) {
                        view.setSettingReset(true);
                    }
                }
            }
        }

        @Override
        public void onSpeakerModeGet(boolean b, int mode) {
            logger.debug("onSpeakerModeGet result: " + b);
            logger.debug("onSpeakerModeGet mode: " + mode);
            if (b) {
                modeRetryCount = 0;
                // A clear high bit moves the chain on to the connection status; a set bit writes
                // the saved mode again, which is read back another 10 seconds later.
                if (!SpeakerMode.isHighBitSet(mode)) {
                    getConnectionStatus(this);
                } else {
                    setSpeakerMode(Preferences.getLastSpeakerMode(), this);
                }
            } else {
                modeRetryCount++;
                if (modeRetryCount <= 10) {
                    // Failed reads wait 10 seconds before retrying, while failed writes retry at
                    // once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSpeakerMode(finishListener);
                        }
                    }, 10000);
                } else {
                    logger.debug("Get Speaker Mode Failed after Retry " + modeRetryCount + " times");
                    IFirmwareFinishView view = getView();
                    if (view != null) {
                        view.setSettingReset(true);
                    }
                }
            }
        }

        @Override
        public void onConnectionStatusSet(boolean b, int data) {
            logger.debug("onConnectionStatusSet result: " + b);
            if (b) {
                connectionRetryCount = 0;
                // A successful write is always checked by a fresh read, which lands in
                // onConnectionStatusGet and its mismatch count.
                getConnectionStatus(this);
            } else {
                connectionRetryCount++;
                if (connectionRetryCount <= 10) {
                    logger.debug("setConnectionStatus retry = " + connectionRetryCount);
                    // Writes again with the data value this callback received, not a fresh value
                    // from Preferences.
                    setConnectionStatus(data, this);
                } else {
                    logger.debug("Set Connection Status Failed after Retry " + connectionRetryCount + " times");
                    IFirmwareFinishView view = getView();
                    if (view != null) {
                        view.setSettingReset(true);
                    }
                }
            }
        }

        @Override
        public void onSpeakerModeSet(boolean b) {
            logger.debug("onSpeakerModeSet result: " + b);
            if (b) {
                modeRetryCount = 0;
                // The read-back is delayed by 10 seconds; finishListener is this same listener, so
                // its reply comes back to onSpeakerModeGet here.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSpeakerMode(finishListener);
                    }
                }, 10000);
            } else {
                modeRetryCount++;
                if (modeRetryCount <= 10) {
                    setSpeakerMode(Preferences.getLastSpeakerMode(), this);
                } else {
                    logger.debug("Set Speaker Mode Failed after Retry " + modeRetryCount + " times");
                    IFirmwareFinishView view = getView();
                    if (view != null) {
                        view.setSettingReset(true);
                    }
                }
            }
        }
    }
}
