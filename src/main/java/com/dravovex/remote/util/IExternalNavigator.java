/*
 * Declares the two outside navigations that ExternalNavigator implements: opening Spotify and
 * opening Wi-Fi settings.
 */
package com.dravovex.remote.util;

public interface IExternalNavigator {

    void openSpotify();

    void openWifiSettings();
}
