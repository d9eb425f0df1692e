/*
 * Builds a formatted debug text from the user's country, the device maker, model and device name,
 * the OS release, and the app version and build number.
 */
package com.dravovex.remote.util;

import android.os.Build;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.support.logging.UserInfoDump;

public class AndroidDeviceInfo {

    public static String getDebugInfo() {
        // Check user country
        String userCountry = UserInfoDump.INSTANCE.getUserInfo().getCountry();
        String customUserLocation = Preferences.getUserLocation();

        // A non-empty saved location overrides the detected country; if both are empty, a
        // localized prompt string takes their place.
        if (customUserLocation != null && !customUserLocation.isEmpty()) {
            userCountry = customUserLocation;
        }

        if (TextUtils.isEmpty(userCountry)) {
            userCountry = KefRemoteApplication.getAppContext().getString(R.string.please_fill_in);
        }

        // App version
        String version = "2.5.27";
        int buildNumber = 68;

        return KefRemoteApplication.getAppContext().getString(R.string.debug_info, userCountry, Build.MANUFACTURER, Build.MODEL, Build.DEVICE, Build.VERSION.RELEASE, version, buildNumber);
    }

}
