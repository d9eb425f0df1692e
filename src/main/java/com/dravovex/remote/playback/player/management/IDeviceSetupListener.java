/*
 * Receives the results of device-setup requests. In DeviceSetupManager, status is true when the
 * result Message's arg1 is above 0.
 */
package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.domain.Network;

import java.util.List;

public interface IDeviceSetupListener {
    void onNetworksFound(boolean status, List<Network> networks);

    void onSetupStarted(boolean status);

    /**
     * Has no status flag; the name arrives whether or not the action succeeded.
     */
    void onDeviceNameReceived(String deviceName);

    void onCountryVersionGet(boolean status, int value);

    void onConnectionStatusGet(boolean status, int value);

    void onSpeakerModeGet(boolean status, int value);

    void onUpdatePercentageGet(boolean status, int value);

    /**
     * Unlike the other set callbacks, this one also receives the value carried in the result.
     */
    void onConnectionStatusSet(boolean status, int value);

    void onUpdateStatusGet(boolean status, int value);

    void onStringResult(boolean status, String value);

    void onDeviceRestartCalled(boolean status);

    void onWifiPasswordSet(boolean status);

    void onSpeakerModeSet(boolean status);

    void onUpdateRetrySet(boolean status);

    void onSsidSet(boolean status);

    void onCipherSet(boolean status);

    void onCountryVersionSet(boolean status);
}
