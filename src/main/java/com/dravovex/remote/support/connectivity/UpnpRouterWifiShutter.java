/*
 * Tells the router to ignore speaker SSDP traffic while the phone is on a Wi-Fi network whose SSID
 * looks like a speaker's own hotspot. After register(), a broadcast receiver listens for
 * network-state changes. On each broadcast it reads the current SSID and passes the result to
 * setIgnoreSpeakerSsdp. register() must come before unregister(), and both use the context given
 * to the constructor.
 */
package com.dravovex.remote.support.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpRouterWifiShutter {

    private final Logger logger = LoggerFactory.getLogger(UpnpRouterWifiShutter.class);

    private CustomRouter router;
    private Context context;

    public UpnpRouterWifiShutter(CustomRouter router, Context context) {
        this.router = router;
        this.context = context;
    }

    /**
     * No flag is passed to the router until the first network-state broadcast arrives after
     * register(); each later broadcast recomputes it from scratch.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            router.setIgnoreSpeakerSsdp(isInSpeakerHotspot());
        }
    };

    private boolean isInSpeakerHotspot() {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A missing connection info or a missing SSID both count as not being on a speaker
        // hotspot.
        if (wifiInfo == null) {
            return false;
        }

        String ssid = wifiInfo.getSSID();
        if (ssid == null) {
            return false;
        }
        logger.trace("isInSpeakerHotspot() check, SSID is {}", ssid);

        // matches() needs the whole SSID to fit, so the optional leading quote covers SSIDs
        // reported in double quotes, and ".+?" needs at least one more character after the prefix.
        // For example, "\"LSX-12\"" matches, but a bare "LSX" does not.
        return ssid.matches("\"?LS50_Wireless.+?") || ssid.matches("\"?LSX.+?");
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(wifiStateReceiver, filter);
    }

    public void unregister() {
        // The platform throws IllegalArgumentException if this receiver was not registered through
        // register() first.
        context.unregisterReceiver(wifiStateReceiver);
    }
}
