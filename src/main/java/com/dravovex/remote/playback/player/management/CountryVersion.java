/*
 * Converts between a numeric country-version code and a country name. Only -126 maps to "JP" and
 * back; every other code reads as "International", which converts to -127.
 */
package com.dravovex.remote.playback.player.management;

public class CountryVersion {
    public static String toCountryName(int key){
        if (key == -126){
            return "JP";
        } else {
            return "International";
        }
    }

    public static int toVersionCode (String country){
        if (country != null && country.equals("JP")) {
            return -126;
        } else {
            return -127;
        }
    }
}
