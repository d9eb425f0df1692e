/*
 * Describes one Wi-Fi network that Gson reads from the keys ssid and security_list. It turns the
 * network's security names into a cipher string and a security-type string. Both getters test the
 * names in a fixed order, so when a network lists several securities, the first match in that
 * order wins. Equality and hashing use the SSID alone.
 */
package com.dravovex.remote.domain;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Network implements Parcelable {
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("security_list")
    private NetworkSecurityList securityList;

    public Network() {
    }

    /**
     * Tests wpa2aes, then wpa2tkip, wpaaes and wpatkip. For example, the names [wpatkip, wpa2aes]
     * give AES because wpa2aes is tested first. wep or none gives an empty string, and any other
     * list, including an empty one, gives TKIPCCMP. securityList and its inner list must be
     * non-null.
     */
    public String getPairwiseCipher() {
        final List<String> securities = securityNames(securityList.getSecurities());

        if (securities.contains("wpa2aes")) {
            return "AES";
        }

        if (securities.contains("wpa2tkip")) {
            return "TKIP";
        }

        if (securities.contains("wpaaes")) {
            return "AES";
        }

        if (securities.contains("wpatkip")) {
            return "TKIP";
        }

        if (securities.contains("wep")
                || securities.contains("none")) {
            return "";
        }

        return "TKIPCCMP";
    }

    /**
     * none is tested before everything else, so [none, wpa2aes] gives NONE. An unknown or empty
     * list falls back to WPAWPA2PSK.
     */
    public String getSecurityType() {
        final List<String> securities = securityNames(securityList.getSecurities());

        if (securities.contains("none")) {
            return "NONE";
        }

        if (securities.contains("wpa2aes")
                || securities.contains("wpa2tkip")) {
            return "WPA2PSK";
        }

        if (securities.contains("wpaaes")) {
            return "WPAWPA2PSK";
        }

        if (securities.contains("wpatkip")) {
            return "WPA2PSK";
        }

        if (securities.contains("wep")) {
            return "WEP";
        }

        return "WPAWPA2PSK";
    }

    public String getSsid() {
        return ssid;
    }

    private List<String> securityNames(final List<NetworkSecurity> source) {
        final List<String> securityNames = new ArrayList<>();
        for (NetworkSecurity networkSecurity : source) {
            securityNames.add(networkSecurity.getSecurityName());
        }
        return securityNames;
    }

    /**
     * Two networks with the same SSID are equal even if their security lists differ, and two null
     * SSIDs are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Network network = (Network) o;

        return ssid != null ? ssid.equals(network.ssid) : network.ssid == null;

    }

    @Override
    public int hashCode() {
        return ssid != null ? ssid.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeParcelable(this.securityList, flags);
    }

    protected Network(Parcel in) {
        this.ssid = in.readString();
        this.securityList = in.readParcelable(NetworkSecurityList.class.getClassLoader());
    }

    public static final Creator<Network> CREATOR = new Creator<Network>() {
        @Override
        public Network createFromParcel(Parcel source) {
            return new Network(source);
        }

        @Override
        public Network[] newArray(int size) {
            return new Network[size];
        }
    };
}
