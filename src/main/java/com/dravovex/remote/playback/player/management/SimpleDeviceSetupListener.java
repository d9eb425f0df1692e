package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.domain.Network;

import java.util.List;

/**
 * Implements every callback as a no-op, so subclasses override only the ones they need.
 */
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
    public void onSettingA(boolean status, int descriptor) {

    }

    @Override
    public void onSettingB(boolean status, int value) {

    }

    @Override
    public void onSettingC(boolean status, int descriptor) {

    }

    @Override
    public void onSettingD(boolean status, int value) {

    }

    @Override
    public void onSettingE(boolean status, int value) {

    }

    @Override
    public void onSettingP(boolean status, int value) {

    }

    @Override
    public void onStringResult(boolean status, String value) {

    }

    @Override
    public void onFlagH(boolean status) {

    }

    @Override
    public void onFlagI(boolean status) {

    }

    @Override
    public void onFlagJ(boolean status) {

    }

    @Override
    public void onFlagL(boolean status) {

    }

    @Override
    public void onFlagM(boolean status) {

    }

    @Override
    public void onFlagO(boolean status) {

    }

    @Override
    public void onFlagQ(boolean status) {

    }
}
