/*
 * Reports Wi-Fi connectivity both on demand and through listeners. It passes itself as the
 * WifiStateListener of a WifiStateReceiver, so each state change arrives in onWifiStateChanged and
 * is forwarded to every registered listener. No callbacks arrive until startTracking registers
 * that receiver for connectivity and Wi-Fi state broadcasts. isConnectedToWifi asks
 * ConnectivityManager directly on each call and does not depend on tracking.
 */
package com.dravovex.remote.support.connectivity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkChecker implements INetworkChecker, WifiStateListener {
    private static final Logger logger = LoggerFactory.getLogger(NetworkChecker.class);

    private final Context context;
    /**
     * A copy-on-write set ignores duplicate adds and lets listeners add or remove themselves while
     * onWifiStateChanged is iterating.
     */
    private final Set<WifiStateListener> listeners;
    private final IntentFilter intentFilter;
    private final WifiStateReceiver wifiStateReceiver;

    public NetworkChecker(Context context) {
        this.context = context;
        listeners = new CopyOnWriteArraySet<>();

        // register for network events for refresh on connect/disconnect
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        wifiStateReceiver = new WifiStateReceiver(this);
    }

    /**
     * Returns false when ConnectivityManager is unavailable, when there is no Wi-Fi NetworkInfo,
     * or when that network is not connected. Only a connected Wi-Fi entry yields true.
     */
    public static boolean isWifiConnected(Context context) {
        logger.debug("Check If Connected To Some Wifi Network");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null) {
                logger.warn("networkInfo is null");
            } else {
                logger.debug("Is connected: {}, info: {}", networkInfo.isConnected(), networkInfo);
            }
            return networkInfo != null && networkInfo.isConnected();
        } else {
            logger.error("ConnectivityManager is null!");

            logger.warn("Network is NOT available");

            return false;
        }
    }

    @Override
    public void onWifiStateChanged(boolean isConnected) {
        for (WifiStateListener listener : listeners) {
            listener.onWifiStateChanged(isConnected);
        }
    }

    @Override
    public void startTracking() {
        logger.trace("Start wifi tracking");
        // The receiver is registered with the context given to the constructor, using the filter
        // built there.
        context.registerReceiver(wifiStateReceiver, intentFilter);
    }

    @Override
    public String getWifiSsid() {
        // The empty string is kept when getConnectionInfo returns null. Otherwise the SSID is
        // returned exactly as WifiInfo reports it.
        String result = "";
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo != null) {
            result = wifiInfo.getSSID();
        }

        return result;
    }

    @Override
    public void removeWifiStateListener(WifiStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isConnectedToWifi() {
        return isWifiConnected(context);
    }

    @Override
    public void addWifiStateListener(WifiStateListener listener) {
        listeners.add(listener);
    }
}
