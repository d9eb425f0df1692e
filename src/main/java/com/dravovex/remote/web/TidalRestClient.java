/*
 * Holds one Gson built with default settings in a static field; the private constructor keeps the
 * class from being instantiated.
 */
package com.dravovex.remote.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The web client's shared JSON settings, used by the start-up lookups.
 */
public final class TidalRestClient {

    public static final Gson gson = new GsonBuilder().create();

    private TidalRestClient() {
    }
}
