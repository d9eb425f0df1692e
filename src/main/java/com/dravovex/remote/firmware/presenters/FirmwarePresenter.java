package com.dravovex.remote.firmware.presenters;

import android.os.Bundle;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.views.IFirmwareView;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.WifiStateListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Firmware screen presenter; reports a lost Wi-Fi connection to the view.
 */
public class FirmwarePresenter extends BasePresenter<IFirmwareView> implements WifiStateListener {
    protected final Logger logger = LoggerFactory.getLogger("upgrade_logger");

    private INetworkChecker networkChecker;
    private final Speaker speaker;
    private boolean wifiSuspended;
    private boolean autoRetry;

    /**
     * autoRetry and wifiSuspended are only stored here; the screen reads and changes them through
     * the accessors below.
     */
    public FirmwarePresenter(Speaker speaker, INetworkChecker networkChecker, boolean autoRetry, boolean wifiSuspended) {
        this.speaker = speaker;
        this.networkChecker = networkChecker;
        this.autoRetry = autoRetry;
        this.wifiSuspended = wifiSuspended;
    }

    @Override
    public void onWifiStateChanged(boolean connected) {
        logger.debug("onWifiStatusChanged = " + connected);
        // Only a lost connection is reported; reconnecting sends nothing to the view.
        if (!connected) {
            Bundle data = new Bundle();
            // 213 is passed to the view under the OTA_ERROR key in the restore-state bundle.
            data.putInt("com.dravovex.util.OTA_ERROR", 213);
            notifyView(IFirmwareView::showAlertScreen, data);
        }
    }

    public boolean getWifiSuspended() {
        return wifiSuspended;
    }

    public boolean getAutoRetry() {
        return autoRetry;
    }

    public boolean isNetworkAvailable(){
        return networkChecker.isConnectedToWifi();
    }

    public void setWifiSuspended(boolean wifiSuspended) {
        this.wifiSuspended = wifiSuspended;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    /**
     * Must be balanced by destroy(), which removes this listener from the network checker.
     */
    public void startWifiMonitoring() {
        networkChecker.addWifiStateListener(this);
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    @Override
    public void destroy() {
        networkChecker.removeWifiStateListener(this);
    }
}
