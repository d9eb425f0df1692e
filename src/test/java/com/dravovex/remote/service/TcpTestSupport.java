/*
 * Helpers the TCP tests share: one makes Robolectric's ConnectivityManager report a connected
 * Wi-Fi network, the other polls a condition in real time while advancing the main looper, so
 * delayed retries and result messages run.
 */
package com.dravovex.remote.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the TCP tests share: a connected Wi-Fi network, which the management socket binds to, and
 * waiting while the management thread and the stand-in work, with the loopers' clock kept moving.
 */
final class TcpTestSupport {

    private TcpTestSupport() {
    }

    static void connectWifi(Application app) {
        // The network is registered by type, as the active network info and with Wi-Fi transport
        // capabilities, so both the older and the newer connectivity calls find it.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(1);
        shadowOf(cm).addNetwork(network, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds from now; past that, the wait fails with an AssertionError naming what it
        // waited for.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            // the clock of the loopers moves with real time, so delayed retries come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
