/*
 * Turns connectivity and Wi-Fi state broadcasts into connected or disconnected callbacks, and
 * reports only when the state differs from the last one seen. The listener is held weakly, so the
 * receiver does not keep it alive. Once the listener is collected, state is still tracked but
 * nobody is told.
 */
package com.dravovex.remote.support.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WifiStateReceiver extends BroadcastReceiver {
	private Logger logger = LoggerFactory.getLogger(WifiStateReceiver.class);

	private WeakReference<WifiStateListener> listenerRef;
	/**
	 * Null until the first handled broadcast, so the first handled broadcast always notifies.
	 */
	private Boolean lastConnected;

	public WifiStateReceiver(WifiStateListener listener) {
		listenerRef = new WeakReference<WifiStateListener>(listener);
		lastConnected = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only these two actions are handled; any other broadcast is ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				|| action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

			boolean connected = NetworkChecker.isWifiConnected(context);

			// Example: broadcasts reporting true, true, false notify twice, on the first true and
			// on the false.
			if (lastConnected == null || lastConnected != connected) {
				if (connected) {
					logger.info("WiFi connection is established");
				} else {
					logger.info("Attention! WiFi is OFF");
				}

				lastConnected = connected;
				WifiStateListener listener = listenerRef.get();
				if (listener != null) {
					listener.onWifiStateChanged(connected);
				}
			}

		}

	}

}
