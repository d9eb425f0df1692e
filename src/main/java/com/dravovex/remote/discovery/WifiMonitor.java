/*
 * Reacts to Wi-Fi changes once start() has run: on loss it removes all remote devices from the
 * registry, and on restore it reads the last connected speaker's UDN from Preferences and starts a
 * default scan with a listener that completes as soon as that UDN is seen. searchingLastSpeaker is
 * true from the start of that lookup until the scan completes, no usable UDN is saved, or
 * onSpeakerReconnected is called; both query methods report it together with the absence of Wi-Fi.
 * dispose unregisters the Wi-Fi listener and stops all reactions.
 */
package com.dravovex.remote.discovery;

import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Disposable;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.playback.player.IMediaDevice;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.WifiStateListener;

import java.util.List;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WifiMonitor implements Disposable {

    private final INetworkChecker networkChecker;

    private IRemoteDeviceManager deviceManager;
    private Registry registry;
    private NavbarMessagingProxy navbarProxy;

    private final Logger logger = LoggerFactory.getLogger(WifiMonitor.class);

    /**
     * Wi-Fi events are ignored until start and after dispose.
     */
    private boolean active;
    /**
     * Set when a search for the last speaker starts; cleared when the search completes, no UDN is
     * saved, or the speaker reconnects.
     */
    private boolean searchingLastSpeaker;
    private WifiStateListener wifiStateListener = new WifiStateListener() {
        @Override
        public void onWifiStateChanged(boolean hasWifi) {
            if (active) {
                if (hasWifi) {
                    logger.info("WiFi was restored");
                    searchForLastSpeaker();
                } else {
                    logger.info("WiFi connection has lost");
                    // Every remote device is dropped from the registry when Wi-Fi is lost.
                    registry.removeAllRemoteDevices();
                }
            }
        }
    };

    public WifiMonitor(INetworkChecker networkChecker, KefRemoteApplication application) {
        this.networkChecker = networkChecker;
        active = false;
        searchingLastSpeaker = false;
    }

    private void searchForLastSpeaker() {
        searchingLastSpeaker = true;
        logger.info("|===== WIFI ENABLED, TRYING TO CONNECT LAST SPEAKER =====|");
        String udn = Preferences.getLastConnectedSpeakerUdn();
        // An empty value or the "default output of device" marker means there is no remote speaker
        // to look for, so the flag is cleared at once.
        if (TextUtils.isEmpty(udn) || udn.equals("default output of device")) {
            searchingLastSpeaker = false;
            return;
        }
        logger.info("Searching for saved speaker...");
        deviceManager.startDefaultScan(new SearchForLastSpeakerListener(udn));
    }

    public boolean isNetworkUnavailableOrSearching() {
        return !networkChecker.isConnectedToWifi() || searchingLastSpeaker;
    }

    public boolean isLastSpeakerPending() {
        return !networkChecker.isConnectedToWifi() || searchingLastSpeaker;
    }

    public void onSpeakerReconnected(IMediaDevice device) {
        searchingLastSpeaker = false;
    }

    public void stop() {
    }

    public void start(Registry registry, IRemoteDeviceManager deviceManager, NavbarMessagingProxy navbarProxy) {
        this.registry = registry;
        this.deviceManager = deviceManager;
        this.navbarProxy = navbarProxy;
        networkChecker.addWifiStateListener(wifiStateListener);
        active = true;
    }

    @Override
    public void dispose() {
        active = false;
        networkChecker.removeWifiStateListener(wifiStateListener);
    }

    /**
     * Matches devices by UDN identifier string; finding the target clears keepSearching, which
     * makes the scanner complete right away with that device.
     */
    private class SearchForLastSpeakerListener implements UpnpDeviceScanner.ScanResultListener {
        private String targetUdn;

        private boolean keepSearching = true;

        public SearchForLastSpeakerListener(String udn) {
            this.targetUdn = udn;
        }

        @Override
        public void onTargetDeviceFound(RemoteDevice device) {
            logger.info("Device found: {}", device.getDetails().getFriendlyName());
            if (isTargetDevice(device)) {
                keepSearching = false;
            }
        }

        @Override
        public void onSearchComplete(List<RemoteDevice> devices) {
            logger.info("Search for last speaker completed, count of found {}", devices.size());
            // Cleared on every completion, whether or not the target was found.
            searchingLastSpeaker = false;
            // A non-empty result needs no action here, because connecting to the found device
            // happens elsewhere.
            if (devices.isEmpty()) {
                UpnpDeviceWrapper device = deviceManager.getDevice();
                // For example, with target UDN A and current device B the empty result is ignored;
                // with no current device, or current device A, the navbar is told the speaker is
                // offline.
                if (device != null && !device.getUdn().getIdentifierString().equals(targetUdn)) {
                    logger.info("There is another '{}' device connected, so ignore empty search results", device.getDisplayName());
                } else {
                    if (navbarProxy != null) {
                        navbarProxy.onDeviceOffline();
                    }
                }
                return;
            }
        }

        @Override
        public boolean shouldContinueSearch() {
            return keepSearching;
        }

        @Override
        public boolean isTargetDevice(RemoteDevice device) {
            boolean isDesired = targetUdn.equals(device.getIdentity().getUdn().getIdentifierString());
            logger.debug("isDesired ? ({}). Target - {}, found - {}. Details {}", isDesired, targetUdn, device.getIdentity().getUdn().getIdentifierString(), device.getDetails().getFriendlyName());
            return isDesired;
        }
    }
}
