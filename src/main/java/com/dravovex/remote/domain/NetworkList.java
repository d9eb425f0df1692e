/*
 * Gson target for the networks listed under the JSON key bss.
 */
package com.dravovex.remote.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetworkList {
    @SerializedName("bss")
    List<Network> networks;

    public List<Network> getNetworks() {
        return networks;
    }
}
