/*
 * Gives onboarding presenters a check that the phone's current Wi-Fi network name starts with a
 * given prefix, read from the system WifiManager.
 */
package com.dravovex.remote.onboarding.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.arch.IView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OnboardingBasePresenter<V extends IView> extends BasePresenter<V> {
    private final Logger logger = LoggerFactory.getLogger(OnboardingBasePresenter.class);

    /**
     * getSSID() returns the name wrapped in double quotes when it decodes as UTF-8, so patterns
     * are matched against that quoted form.
     */
    private String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) KefRemoteApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (null != wifiInfo) {
            return wifiInfo.getSSID();
        }

        return null;
    }

    /**
     * Prefix match only. For example, "StepNet-42" matches "StepNet" but not "42", and a null ssid
     * never matches.
     */
    private boolean ssidMatches(String ssid, String namePattern) {
        return ssid != null && ssid.startsWith(namePattern);
    }

    /**
     * Returns false when there is no connection info or no SSID; otherwise the result depends only
     * on the prefix match.
     */
    public boolean validateNetwork(String namePattern) {
        logger.debug("Validate Network if it is " + namePattern);
        String currentSSID = getCurrentSsid();
        logger.debug("SSID = " + currentSSID);

        return null != currentSSID && ssidMatches(currentSSID, namePattern);
    }
}
