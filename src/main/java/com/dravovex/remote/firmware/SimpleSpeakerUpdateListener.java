package com.dravovex.remote.firmware;

import com.dravovex.remote.domain.Network;
import com.dravovex.remote.playback.player.management.IDeviceSetupListener;

import java.util.List;

/**
 * Every callback is empty, so a subclass overrides only the events it needs and every other event
 * is dropped. Calls carry no state and have no side effects.
 */
public class SimpleSpeakerUpdateListener implements IDeviceSetupListener{
    @Override
    public void onSetupStarted(boolean success) {

    }

    @Override
    public void onSettingA(boolean success, int settingId) {

    }

    @Override
    public void onSettingB(boolean success, int trackId) {

    }

    @Override
    public void onDeviceNameReceived(String deviceName) {

    }

    @Override
    public void onSettingC(boolean success, int trackId) {

    }

    @Override
    public void onNetworksFound(boolean success, List<Network> networks) {

    }

    @Override
    public void onSettingD(boolean success, int settingId) {

    }

    @Override
    public void onFlagH(boolean success) {

    }

    @Override
    public void onFlagI(boolean b) {

    }

    @Override
    public void onFlagJ(boolean b) {

    }

    @Override
    public void onSettingE(boolean success, int settingId) {

    }

    @Override
    public void onFlagL(boolean b) {

    }

    @Override
    public void onFlagM(boolean b) {

    }

    @Override
    public void onStringResult(boolean success, String string) {

    }

    @Override
    public void onFlagO(boolean b) {

    }

    @Override
    public void onSettingP(boolean success, int settingId) {

    }

    @Override
    public void onFlagQ(boolean b) {

    }
}
