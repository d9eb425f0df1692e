/*
 * Handles one request at a time. connect or checkConnection sets a target SSID and a listener,
 * then either reports at once or waits until a broadcast shows the target connected or the timer
 * fires. Every ending passes through finish, which stops the receiver and the timer and clears the
 * listener, so each listener hears at most one result. The receiver is registered without a
 * handler and the timer uses the main looper, so everything runs on the main thread. The id of the
 * setup network is static and shared between instances.
 */
package com.dravovex.remote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Joins the phone to a Wi-Fi network by SSID (the speaker's open setup network) and checks that it
 * is back on the home network afterwards. Network state broadcasts are watched only between
 * onResume and onPause; a pending request is checked again and its timeout restarted on resume.
 */
public class WifiConnector implements IWifiConnector {

    /**
     * Restarted in full on every resume, so time spent paused does not count.
     */
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int CHECK_TIMEOUT_MS = 30000;

    /**
     * Id of the setup network this app added, shared by every connector so that the check after
     * configuring can forget it; -1 when there is none.
     */
    private static int addedNetworkId = -1;

    /**
     * Per-instance logger, named after the class.
     */
    private final Logger log = LoggerFactory.getLogger(WifiConnector.class);
    private final WifiManager wifiManager;
    private final Context context;
    /**
     * Main-looper handler that runs only timeoutTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The SSID waited for, in the quoted form WifiInfo.getSSID reports.
     */
    private String targetSsid;
    /**
     * Non-null only while a request is pending. finish hands it out once and clears it.
     */
    private ConnectionListener listener;
    /**
     * Kept so that startWatching can restart the timer with the right length on resume.
     */
    private int timeoutMs;
    /**
     * Set by onResume and cleared by onPause. While it is false, startWatching does nothing, so a
     * request made while paused waits for onResume.
     */
    private boolean resumed;
    /**
     * Guards unregisterReceiver, which throws for a receiver that is not registered, and keeps the
     * receiver from being registered twice.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a connected state leads to a check. Disconnect and connecting broadcasts are
            // ignored, and the request keeps waiting.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected()) {
                checkTarget();
            }
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            log.warn("No connection to {} in time", targetSsid);
            // finish returns null if the request has already ended, and then nothing is reported.
            ConnectionListener pending = finish();
            if (pending != null) {
                pending.onConnectionTimeout();
            }
        }
    };

    public WifiConnector(Context context) {
        // The application context registers the receiver, so it is not tied to an activity's
        // lifetime.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void onResume() {
        resumed = true;
        if (listener != null) {
            startWatching();
            // Covers a connection made while the app was paused, when no broadcast was received.
            checkTarget();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        // Keeps the listener, so the request carries on after onResume.
        stopWatching();
    }

    /**
     * Uses a saved configuration for the SSID when there is one, else adds an open network.
     * Failure is reported when the system refuses the network.
     */
    @Override
    public void connect(String ssid, ConnectionListener connectionListener) {
        // Ends any earlier request quietly: its listener is dropped without a callback.
        finish();
        listener = connectionListener;
        // Quoted to match the form used by getSSID and WifiConfiguration.SSID, e.g. abc becomes
        // "abc".
        targetSsid = quote(ssid);
        timeoutMs = CONNECT_TIMEOUT_MS;
        log.info("Connect to {}", targetSsid);

        // Already on the target: passes at once, without registering the receiver or starting the
        // timer.
        if (isConnectedTo(targetSsid)) {
            passed();
            return;
        }

        // Reuses a saved entry with the same quoted SSID, if there is one.
        int networkId = findConfiguredNetwork(targetSsid);
        if (networkId == -1) {
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = targetSsid;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = wifiManager.addNetwork(configuration);
            if (networkId != -1) {
                // Recorded only for a network this class added, so forgetSetupNetwork never
                // removes an entry that was already saved.
                addedNetworkId = networkId;
            }
        }

        // Ends the request as failed both when addNetwork returned -1 and when enableNetwork
        // returned false.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            log.warn("Network {} can't be joined", targetSsid);
            ConnectionListener pending = finish();
            // pending cannot be null here, because finish has just taken the listener set above.
            pending.onConnectionFailed();
            return;
        }
        wifiManager.reconnect();
        // From here the result comes only from a broadcast, from onResume, or from the timeout.
        startWatching();
    }

    /**
     * Forgets the setup network added by connect, then waits for the home network that the user
     * chose (KefRemoteApplication.getHomeWifiSsid); fails at once when none was chosen.
     */
    @Override
    public void checkConnection(Context context, ConnectionListener connectionListener) {
        // Like connect, drops any earlier request without a callback.
        finish();
        String homeSsid = KefRemoteApplication.getHomeWifiSsid();
        // Fails before any state is set, so no listener is left pending.
        if (TextUtils.isEmpty(homeSsid)) {
            log.warn("Home network is unknown");
            connectionListener.onConnectionFailed();
            return;
        }
        listener = connectionListener;
        targetSsid = quote(homeSsid);
        timeoutMs = CHECK_TIMEOUT_MS;
        log.info("Check connection to {}", targetSsid);

        // The setup network is forgotten first, even when the phone is already on the home
        // network.
        forgetSetupNetwork();

        if (isConnectedTo(targetSsid)) {
            passed();
            return;
        }

        // Wi-Fi is turned on if it is off. A saved home entry is then enabled; without one,
        // nothing is enabled, and only a broadcast or the timeout can end the request.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int networkId = findConfiguredNetwork(targetSsid);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
        startWatching();
    }

    @Override
    public void dispose() {
        finish();
    }

    /**
     * Called from broadcasts and from onResume. Does nothing when no request is pending.
     */
    private void checkTarget() {
        if (listener != null && isConnectedTo(targetSsid)) {
            passed();
        }
    }

    private void passed() {
        log.info("Connected to {}", targetSsid);
        // Taking the listener through finish means a later broadcast cannot report a second pass.
        ConnectionListener pending = finish();
        if (pending != null) {
            pending.onConnectionPassed();
        }
    }

    /**
     * Ends the pending request and returns its listener, or null when there was none.
     */
    private ConnectionListener finish() {
        // Watching stops before the listener is cleared, so no later broadcast or timeout can act
        // on this request.
        stopWatching();
        ConnectionListener pending = listener;
        listener = null;
        return pending;
    }

    private void startWatching() {
        // While paused, only the request is stored; onResume calls this again.
        if (!resumed) {
            return;
        }
        if (!receiverRegistered) {
            context.registerReceiver(networkStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            receiverRegistered = true;
        }
        // Removes the old timer before posting, so repeated calls restart the countdown instead of
        // adding more timers.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    private void stopWatching() {
        handler.removeCallbacks(timeoutTask);
        if (receiverRegistered) {
            context.unregisterReceiver(networkStateReceiver);
            receiverRegistered = false;
        }
    }

    private void forgetSetupNetwork() {
        // Static, so one instance can forget the network another instance added. The id is reset
        // to -1 after the call.
        if (addedNetworkId != -1) {
            log.debug("Forget setup network {}", addedNetworkId);
            wifiManager.removeNetwork(addedNetworkId);
            addedNetworkId = -1;
        }
    }

    private boolean isConnectedTo(String quotedSsid) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Null connection info counts as not connected.
        return wifiInfo != null && quotedSsid.equals(wifiInfo.getSSID());
    }

    private int findConfiguredNetwork(String quotedSsid) {
        // A null list is treated as having no saved networks.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuration : configuredNetworks) {
                if (quotedSsid.equals(configuration.SSID)) {
                    return configuration.networkId;
                }
            }
        }
        return -1;
    }

    private static String quote(String ssid) {
        return "\"" + ssid + "\"";
    }
}
