/*
 * Holds one security name that Gson reads from the JSON key "$". Parcelling carries the name as a
 * single string, which the Parcel constructor reads back.
 */
package com.dravovex.remote.domain;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkSecurity implements Parcelable {
    @SerializedName("$")
    private String securityName;

    public String getSecurityName() {
        return securityName;
    }

    public NetworkSecurity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.securityName);
    }

    protected NetworkSecurity(Parcel in) {
        this.securityName = in.readString();
    }

    public static final Creator<NetworkSecurity> CREATOR = new Creator<NetworkSecurity>() {
        @Override
        public NetworkSecurity createFromParcel(Parcel source) {
            return new NetworkSecurity(source);
        }

        @Override
        public NetworkSecurity[] newArray(int size) {
            return new NetworkSecurity[size];
        }
    };
}
