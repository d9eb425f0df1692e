package com.dravovex.remote.util;

import android.content.Context;

public interface IWifiConnector {

    void onResume();

    void onPause();

    /**
     * The outcome for this SSID is reported through connectionListener.
     */
    void connect(String ssid, ConnectionListener connectionListener);

    /**
     * Checks that the phone is back on the home Wi-Fi network; the result is reported through
     * connectionListener.
     */
    void checkConnection(Context context, ConnectionListener connectionListener);

    void dispose();

    public static interface ConnectionListener {

        void onConnectionPassed();

        void onConnectionFailed();

        void onConnectionTimeout();

    }
}
