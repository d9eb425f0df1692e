package com.dravovex.remote.domain;

import a4.c_2;

import java.util.List;

/**
 * Holds the networks parsed from the "bss" entries; the list is null when that key is missing.
 */
public class NetworkList {
    @c_2("bss")
    List<Network> networks;

    public List<Network> getNetworks() {
        return networks;
    }
}
