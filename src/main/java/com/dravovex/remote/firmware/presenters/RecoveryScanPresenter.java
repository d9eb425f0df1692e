/*
 * Runs a ping scan for speakers in recovery and routes the result to the view. The constructor
 * registers one listener with PingScanUtil, and destroy removes it. restartScan clears the view's
 * count and progress before each scan. Progress callbacks are posted to the main Looper, while the
 * final result calls the view directly on whichever thread delivers it.
 */
package com.dravovex.remote.firmware.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.views.IRecoveryScanView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.support.connectivity.IRecoveryScanResultListener;
import com.dravovex.remote.support.connectivity.PingScanUtil;

import java.util.List;

public class RecoveryScanPresenter extends FirmwareBasePresenter<IRecoveryScanView> {

    private PingScanUtil pingScanner;
    private IRecoveryScanResultListener resultListener;
    private Handler mainHandler;

    public RecoveryScanPresenter(ISQLDeviceManager sqlDeviceManager,
                                 IRemoteDeviceManager remoteDeviceManager,
                                 Speaker speaker,
                                 SpeakerTcpService tcpService,
                                 Boolean isTwo,
                                 PingScanUtil pingScanner) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.resultListener = new RecoveryScanResultListener();
        this.pingScanner = pingScanner;
        // Registered at construction, so callbacks can arrive before any scan is started here;
        // destroy is the only place it is removed.
        pingScanner.addScanListener(resultListener);
    }

    public void restartScan(){
        if (getView() != null) {
            // Zeroes the view before the scan so counts from an earlier run do not linger.
            getView().showDevicesFound(0);
            getView().updateProgress(0);
        }
        pingScanner.startBlIndexScan();
    }

    /**
     * Starts a fresh scan through restartScan.
     */
    public void startScan(){
        restartScan();
    }

    @Override
    public void destroy() {
        pingScanner.removeScanListener(resultListener);
    }

    private class RecoveryScanResultListener implements IRecoveryScanResultListener {

        private void notifyProgress(int numDevicesFound, int progress) {
            if (getView() != null) {
                getView().showDevicesFound(numDevicesFound);
                getView().updateProgress(progress);
            }
        }

        @Override
        public void onScanProgress(int progress, int numOfDevicesFound) {
            logger.debug("updateProgress progress= " + progress + " numOfDevicesFound= " + numOfDevicesFound);
            // Posted to the main Looper; the view is looked up when the post runs, so a view
            // detached in between is skipped.
            mainHandler.post(() -> notifyProgress(numOfDevicesFound, progress));
        }

        /**
         * Found devices are not used here; onScanFinished reads them from the scanner instead.
         */
        @Override
        public void onDevicesFound(List<PingScanUtil.IPDevice> ipDevices) {

        }

        @Override
        public void onScanFinished(int numOfDevicesFound) {
            logger.debug("scanBLIndexComplete numOfDevicesFound=" + numOfDevicesFound);
            KefRemoteApplication.getAnalytics().recordBlIndexDevices(numOfDevicesFound);
            // The count goes to analytics first. Only a count of exactly one starts recovery,
            // using the first entry of getBlIndexDevices; 0 shows the no-devices screen, and 2 or
            // more show the multiple-devices screen.
            if (numOfDevicesFound == 0) {
                if (getView() != null) {
                    getView().showNoDevices();
                }
            } else if (numOfDevicesFound > 1) {
                if (getView() != null) {
                    getView().showMultipleDevicesFound();
                }
            } else {
                if (getView() != null) {
                    PingScanUtil.IPDevice blIndexDevice = pingScanner.getBlIndexDevices().get(0);
                    getView().startRecovery(blIndexDevice);
                }
            }
        }

    }
}
