/*
 * Receives Wi-Fi connectivity changes from WifiStateReceiver as a single connected flag.
 */
package com.dravovex.remote.support.connectivity;

public interface WifiStateListener {

	void onWifiStateChanged(boolean isConnected);

}
