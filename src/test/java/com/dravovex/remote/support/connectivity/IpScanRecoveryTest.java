package com.dravovex.remote.support.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.standin.StandInSpeakerHttp;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.testing.UpnpServiceHost;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * IP-scan recovery: the last speaker no longer answers at its stored address; the scan of the
 * phone's /24 reads each address's /index.asp, takes the speaker whose MAC is the stored serial
 * number, saves its new address and points the TCP service there. The phone's address is
 * 127.0.0.9, so its /24 is on loopback and the scan reaches only the stand-in (at 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class IpScanRecoveryTest {

    /**
     * Ties the stored speaker row to the last-connected and registered-speaker preferences written
     * in storeLastSpeaker.
     */
    private static final String UDN = "uuid:standin-speaker-1";
    private static final String MAC = "001EC0A1B2C3";
    /** A loopback address where nothing answers: the speaker's address before it moved. */
    private static final String OLD_HOST = "127.0.0.23";

    private final StandInSpeakerTcp tcp = new StandInSpeakerTcp(50001);
    /**
     * Built in setUp with port 0; the port it actually listens on is read back with port() for the
     * system property.
     */
    private StandInSpeakerHttp web;
    private KefRemoteApplication app;
    /**
     * Null in tests that never open the main screen, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void phoneOnLoopbackWithTheSpeakerMoved() throws Exception {
        tcp.start();
        web = new StandInSpeakerHttp(0, MAC).attach(tcp, 50001).start();
        // Tells the app which port to read /index.asp on, since that port is only known after
        // start. It is cleared in tearDown so later tests see the default.
        System.setProperty("remote.speaker_http_port", String.valueOf(web.port()));

        app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        // UPnP and the simulated Wi-Fi are both in place before any activity is built, so the main
        // screen sees a connected network from its first check.
        UpnpServiceHost.register(app);
        connectWifi(app, "127.0.0.9");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UpnpServiceHost.stop();
        web.close();
        tcp.close();
        System.clearProperty("remote.speaker_http_port");
        // Also cleared here, so a failing assertion in the network-restriction test cannot leave
        // the scan limited for later tests.
        System.clearProperty("remote.speaker_scan_network");
    }

    @Test
    public void speakerFoundByItsMacAtANewAddressIsSavedAndReached() throws Exception {
        storeLastSpeaker(MAC);
        // setup() runs create through resume. Opening the main screen starts the attempt at the
        // old address and then the fallback scan.
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        waitUntil("the new address saved", () -> "127.0.0.1".equals(Preferences.getLastConnectedSpeakerUrl()));
        // the TCP service talks to the speaker there (the old address refuses): asked for the
        // source, it reads the stand-in's Wi-Fi source
        SpeakerTcpService tcpService = app.getSpeakerTcpService();
        // The answer arrives asynchronously, hence the wait on the next line rather than an
        // immediate assertion.
        tcpService.requestSpeakerMode();
        waitUntil("the source read at the new address", () -> tcpService.getSpeakerMode() == 0x02);
    }

    @Test
    public void speakerWithAnotherMacIsNotTakenAndTheConnectionIsReportedLost() throws Exception {
        storeLastSpeaker("001EC0FFFFFF");
        ScanResult scan = new ScanResult();
        // Added before the activity starts the scan; added later, the onDevicesFound call could be
        // missed.
        app.getPingScanner().addScanListener(scan);
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        // devices stays null until onDevicesFound, so this waits for the scan's result and not
        // merely for its start.
        waitUntil("the scan finished", () -> scan.devices != null);
        assertEquals("127.0.0.1", scan.devices.get(0).getIpAddress());
        assertEquals(MAC, scan.devices.get(0).getMacAddress());
        // Nothing matched, so the saved address is still the stored old host.
        assertEquals(OLD_HOST, Preferences.getLastConnectedSpeakerUrl());
        // With no speaker adopted, the main screen shows its error bar with the connection-lost
        // text.
        View errorBar = controller.get().findViewById(R.id.error_in_speakers_list);
        assertEquals(View.VISIBLE, errorBar.getVisibility());
        assertEquals(app.getString(R.string.speaker_error_connection_lost),
                String.valueOf(((TextView) errorBar.findViewById(R.id.text_error_message)).getText()));
    }

    @Test
    public void scanFindsNothingOutsideTheAllowedNetworkOrOffline() throws Exception {
        // This test builds no activity. The scan is started directly, so only this listener sees
        // the results.
        ScanResult scan = new ScanResult();
        app.getPingScanner().addScanListener(scan);

        System.setProperty("remote.speaker_scan_network", "127.0.1.");
        app.getPingScanner().startAppIndexScan(false);
        waitUntil("the scan finished", () -> scan.devices != null);
        assertTrue("a speaker outside the allowed network was asked", scan.devices.isEmpty());
        // Cleared before the offline case, so that case is limited by the missing network alone.
        System.clearProperty("remote.speaker_scan_network");

        // no connected network: the scan's client fails each request before sending it
        scan.devices = null;
        // devices was reset to null just above, so the wait below catches this scan's result and
        // not the first one's empty list. Only the active network is removed; the Wi-Fi entry set
        // by connectWifi stays.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.getPingScanner().startAppIndexScan(false);
        waitUntil("the scan finished", () -> scan.devices != null);
        assertTrue("a speaker was asked while offline", scan.devices.isEmpty());
    }

    /** The speaker as the app stored it when it connected last time, at its old address. */
    private void storeLastSpeaker(String serialNumber) {
        // The row and the preferences together describe a speaker set up before: registered by
        // UDN, with the given serial as the value the scan matches on.
        Speaker stored = new Speaker("Desk", serialNumber);
        stored.setUdn(UDN);
        stored.setHost(OLD_HOST);
        stored.setModel("SP3994");
        app.getSqlDeviceManager().insertSpeaker(stored);
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerSerialNumber(serialNumber);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        // Marks this as not the first connection, consistent with a speaker that was set up
        // earlier.
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));
    }

    /** A connected Wi-Fi network with the phone at this address. */
    static void connectWifi(Application app, String phoneAddress) throws Exception {
        // Makes every Wi-Fi query agree: the NetworkInfo by type and as the active network, the
        // Network with Wi-Fi transport capabilities, and WifiManager's enabled state with a
        // connection carrying the phone's address.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Network id 1. The same object goes to addNetwork and setNetworkCapabilities, so the
        // capabilities belong to the listed network.
        Network network = ShadowNetwork.newInstance(1);
        shadowOf(cm).addNetwork(network, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(phoneAddress));
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** Real time for the stand-in and the scan, with the main looper's clock kept moving. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Each pass sleeps 25 ms of real time, then advances the main looper's clock by 100 ms.
        // Delays posted on the main thread therefore come due about four times faster than wall
        // time, while background threads run in real time. The deadline is 60 s of real time, and
        // a miss throws AssertionError naming what was awaited.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Holds one scan's result for the test thread to poll.
     */
    private static class ScanResult implements IRecoveryScanResultListener {
        /**
         * volatile because the scanner's callback may write it from another thread while waitUntil
         * reads it. Null means no result yet.
         */
        volatile List<PingScanUtil.IPDevice> devices;

        @Override
        public void onDevicesFound(List<PingScanUtil.IPDevice> foundDevices) {
            // Copies the list, so later changes to the scanner's own list cannot alter what the
            // test asserts on.
            devices = new ArrayList<>(foundDevices);
        }

        @Override
        public void onScanProgress(int progress, int devicesFound) {
        }

        @Override
        public void onScanFinished(int devicesFound) {
        }
    }
}
