package com.dravovex.remote.util;

public interface IWifiConnector {

    void onResume();

    void onPause();

    /**
     * The outcome for this SSID is reported through connectionListener.
     */
    void connect(String ssid, ConnectionListener connectionListener);

    void dispose();

    public static interface ConnectionListener {

        void onConnected();

        void onConnectionFailed();

        void onDisconnected();

    }
}
