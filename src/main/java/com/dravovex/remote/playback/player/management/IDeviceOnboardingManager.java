package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.application.Disposable;

/**
 * The commands for onboarding a device onto a network; results arrive through the listener that is
 * set.
 */
public interface IDeviceOnboardingManager extends Disposable {
    void startSearch();

    void selectNetwork(String ssid);

    void connectToNetwork(String ssid);

    void joinNetwork(String password);

    void setPassword(String passphrase);

    void setDeviceName(String deviceName);

    void stopSetup();

    void setListener(IDeviceSetupListener listener);
}
