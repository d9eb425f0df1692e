package com.dravovex.remote.support.connectivity;

/**
 * Tracks Wi-Fi connection state and passes changes on to registered listeners.
 */
public interface INetworkChecker {

    void startTracking();

    /**
     * Get WIFI SSID
     *
     * @return SSID value, or an empty string when no connection info is available.
     */
    String getWifiSsid();

    void removeWifiStateListener(WifiStateListener listener);

    boolean isConnectedToWifi();

    void addWifiStateListener(WifiStateListener listener);
}
