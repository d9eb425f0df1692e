/*
 * Holds the firmware flow's speaker and two flags, and watches Wi-Fi through INetworkChecker.
 * startWifiMonitoring registers this presenter as a listener and destroy removes it, so the two
 * calls must be paired. Only a disconnect reaches the view, as an alert carrying an error code; a
 * reconnect is just logged.
 */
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
    /**
     * Logs to the logger named "upgrade_logger" rather than one named after the class, so these
     * lines go wherever that name is configured.
     */
    protected final Logger logger = LoggerFactory.getLogger("upgrade_logger");

    private INetworkChecker networkChecker;
    private final Speaker speaker;
    private boolean fromSettings;
    private boolean recoveryMode;

    /**
     * recoveryMode and fromSettings are only stored here; the screen reads and changes them through
     * the accessors below.
     */
    public FirmwarePresenter(Speaker speaker, INetworkChecker networkChecker, boolean recoveryMode, boolean fromSettings) {
        this.speaker = speaker;
        this.networkChecker = networkChecker;
        this.recoveryMode = recoveryMode;
        this.fromSettings = fromSettings;
    }

    @Override
    public void onWifiStateChanged(boolean connected) {
        logger.debug("onWifiStatusChanged = " + connected);
        if (!connected) {
            Bundle data = new Bundle();
            // The code travels under the key "com.dravovex.util.OTA_ERROR" in the Bundle handed to
            // showAlertScreen.
            data.putInt("com.dravovex.util.OTA_ERROR", 213);
            notifyView(IFirmwareView::showAlertScreen, data);
        }
    }

    public boolean isFromSettings() {
        return fromSettings;
    }

    public boolean isRecoveryMode() {
        return recoveryMode;
    }

    /**
     * Asks the checker directly on each call, so it does not depend on startWifiMonitoring having
     * run.
     */
    public boolean isNetworkAvailable(){
        return networkChecker.isConnectedToWifi();
    }

    public void setFromSettings(boolean fromSettings) {
        this.fromSettings = fromSettings;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        this.recoveryMode = recoveryMode;
    }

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
