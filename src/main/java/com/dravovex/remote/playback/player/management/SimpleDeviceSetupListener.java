/*
 * Implements every IDeviceSetupListener callback as a no-op, so a subclass can override only the
 * results it needs. Calls from DeviceSetupManager for the other results then have no effect.
 */
package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.domain.Network;

import java.util.List;

public class SimpleDeviceSetupListener implements IDeviceSetupListener {
    @Override
    public void onNetworksFound(boolean status, List<Network> networks) {

    }

    @Override
    public void onSetupStarted(boolean status) {

    }

    @Override
    public void onDeviceNameReceived(String deviceName) {

    }

    @Override
    public void onCountryVersionGet(boolean status, int descriptor) {

    }

    @Override
    public void onConnectionStatusGet(boolean status, int value) {

    }

    @Override
    public void onSpeakerModeGet(boolean status, int descriptor) {

    }

    @Override
    public void onUpdatePercentageGet(boolean status, int value) {

    }

    /**
     * For code 65, DeviceSetupManager passes the integer payload with the set result as well.
     */
    @Override
    public void onConnectionStatusSet(boolean status, int value) {

    }

    @Override
    public void onUpdateStatusGet(boolean status, int value) {

    }

    /**
     * Receives the String payload of result code 32.
     */
    @Override
    public void onStringResult(boolean status, String value) {

    }

    @Override
    public void onDeviceRestartCalled(boolean status) {

    }

    @Override
    public void onWifiPasswordSet(boolean status) {

    }

    @Override
    public void onSpeakerModeSet(boolean status) {

    }

    @Override
    public void onUpdateRetrySet(boolean status) {

    }

    @Override
    public void onSsidSet(boolean status) {

    }

    @Override
    public void onCipherSet(boolean status) {

    }

    @Override
    public void onCountryVersionSet(boolean status) {

    }
}
