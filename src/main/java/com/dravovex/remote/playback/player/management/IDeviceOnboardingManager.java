/*
 * A disposable set of device-onboarding requests whose results come back through the listener
 * passed to setListener.
 */
package com.dravovex.remote.playback.player.management;

import com.dravovex.remote.application.Disposable;

public interface IDeviceOnboardingManager extends Disposable {
    void resetSpeaker();

    void setSsid(String ssid);

    void setDeviceName(String deviceName);

    void setSecurity(String security);

    void setPassword(String passphrase);

    void setCipher(String cipher);

    void requestNetworkList();

    /**
     * DeviceSetupManager drops results while no listener is set.
     */
    void setListener(IDeviceSetupListener listener);
}
