/*
 * Holds the security entries that Gson reads from the key security, and parcels them as a typed
 * list.
 */
package com.dravovex.remote.domain;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NetworkSecurityList implements Parcelable {
    @SerializedName("security")
    private List<NetworkSecurity> securities;

    public List<NetworkSecurity> getSecurities() {
        return securities;
    }

    public NetworkSecurityList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList pairs with createTypedArrayList in the Parcel constructor, which rebuilds
     * each entry through NetworkSecurity.CREATOR. A null list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.securities);
    }

    protected NetworkSecurityList(Parcel in) {
        this.securities = in.createTypedArrayList(NetworkSecurity.CREATOR);
    }

    public static final Creator<NetworkSecurityList> CREATOR = new Creator<NetworkSecurityList>() {
        @Override
        public NetworkSecurityList createFromParcel(Parcel source) {
            return new NetworkSecurityList(source);
        }

        @Override
        public NetworkSecurityList[] newArray(int size) {
            return new NetworkSecurityList[size];
        }
    };
}
