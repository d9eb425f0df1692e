/*
 * Checks the active network on every call that passes through and either throws
 * NoConnectivityException or sends the request on unchanged.
 */
package com.dravovex.remote.web.interceptor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravovex.remote.support.exception.NoConnectivityException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptor that fails a call with NoConnectivityException when the device has no
 * connected network, before the request is sent or looked up in the cache.
 */
public class NetworkAvailabilityInterceptor implements Interceptor {

    private final ConnectivityManager connectivityManager;

    public NetworkAvailabilityInterceptor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable; a network that exists but is
        // not connected is rejected too.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isNetworkAvailable()) {
            throw new NoConnectivityException();
        }
        // The request goes on untouched, and the rest of the chain's response is returned as is.
        return chain.proceed(chain.request());
    }
}
