/*
 * Each callback of IDeviceSetupListener listed here has an empty body, so every setup, network,
 * country, speaker-mode, update-status and restart notification it receives is accepted and
 * ignored.
 */
package com.dravovex.remote.firmware;

import com.dravovex.remote.domain.Network;
import com.dravovex.remote.playback.player.management.IDeviceSetupListener;

import java.util.List;

/**
 * A caller can subclass this and override only the callbacks it needs, because the rest already
 * exist as no-ops; none of the success flags, ids, names, strings or network lists passed in is
 * read here.
 */
public class SimpleSpeakerUpdateListener implements IDeviceSetupListener{
    @Override
    public void onSetupStarted(boolean success) {

    }

    @Override
    public void onCountryVersionGet(boolean success, int settingId) {

    }

    @Override
    public void onConnectionStatusGet(boolean success, int trackId) {

    }

    @Override
    public void onDeviceNameReceived(String deviceName) {

    }

    @Override
    public void onSpeakerModeGet(boolean success, int trackId) {

    }

    @Override
    public void onNetworksFound(boolean success, List<Network> networks) {

    }

    @Override
    public void onUpdatePercentageGet(boolean success, int settingId) {

    }

    @Override
    public void onDeviceRestartCalled(boolean success) {

    }

    @Override
    public void onWifiPasswordSet(boolean b) {

    }

    @Override
    public void onSpeakerModeSet(boolean b) {

    }

    @Override
    public void onConnectionStatusSet(boolean success, int settingId) {

    }

    @Override
    public void onUpdateRetrySet(boolean b) {

    }

    @Override
    public void onSsidSet(boolean b) {

    }

    @Override
    public void onStringResult(boolean success, String string) {

    }

    @Override
    public void onCipherSet(boolean b) {

    }

    @Override
    public void onUpdateStatusGet(boolean success, int settingId) {

    }

    @Override
    public void onCountryVersionSet(boolean b) {

    }
}
