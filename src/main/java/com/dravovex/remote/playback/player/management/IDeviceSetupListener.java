package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.domain.Network;

import java.util.List;

/**
 * Each status flag is true when the matching management action succeeded.
 */
public interface IDeviceSetupListener {
    void onNetworksFound(boolean status, List<Network> networks);

    void onSetupStarted(boolean status);

    void onDeviceNameReceived(String deviceName);

    void onSettingA(boolean status, int value);

    void onSettingB(boolean status, int value);

    void onSettingC(boolean status, int value);

    void onSettingD(boolean status, int value);

    void onSettingE(boolean status, int value);

    void onSettingP(boolean status, int value);

    void onStringResult(boolean status, String value);

    void onFlagH(boolean status);

    void onFlagI(boolean status);

    void onFlagJ(boolean status);

    void onFlagL(boolean status);

    void onFlagM(boolean status);

    void onFlagO(boolean status);

    void onFlagQ(boolean status);
}
