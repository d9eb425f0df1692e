/*
 * Before each test the app's UPnP service is registered and the test waits for its control point,
 * and after the test UPnP is stopped; both speaker processes run for the whole class. One scan
 * checks that the discovery filter passes only the first speaker even though the other renderer
 * reaches the registry. The other stops at the first match and connects to it through
 * IRemoteDeviceManager. SpeakerScan records what the scanner hands it, and await runs the main
 * looper until that has arrived.
 */
package com.dravovex.remote.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.discovery.rx.DiscoveryPredicate;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.testing.StandInSpeakerProcess;
import com.dravovex.remote.testing.UpnpServiceHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.Registry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Speaker discovery and connection over UPnP, from the app's UPnP service to the stand-in speaker
 * (its own process) on loopback; SSDP needs multicast there, as in test.sh's network namespace.
 * Connection success is reported only after all three GENA subscriptions are established.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerUpnpTest {

    private static StandInSpeakerProcess speaker;
    /** A renderer of a model the app doesn't control. */
    private static StandInSpeakerProcess otherRenderer;

    private KefRemoteApplication app;
    private IRemoteDeviceManager deviceManager;

    @BeforeClass
    public static void startSpeaker() throws Exception {
        speaker = StandInSpeakerProcess.start("--name", "Kitchen", "--serial", "SN-KITCHEN-01");
        // Differs from the first speaker in model and is given its own TCP and HTTP ports.
        otherRenderer = StandInSpeakerProcess.start("--name", "Other", "--serial", "SN-OTHER-01", "--model", "MR-100",
                "--tcp-port", "50101", "--http-port", "8101");
    }

    @AfterClass
    public static void stopSpeaker() throws Exception {
        speaker.close();
        otherRenderer.close();
    }

    @Before
    public void startUpnp() throws Exception {
        app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        UpnpServiceHost.register(app);
        deviceManager = app.getRemoteDeviceManager();
        // No scan may start until the control point is present, and binding delivers it
        // asynchronously.
        await("UPnP service bound", () -> app.getUpnpControlPoint().get().isPresent(), 30_000);
    }

    @After
    public void stopUpnp() {
        UpnpServiceHost.stop();
    }

    @Test
    public void scanHandsTheSpeakerAndNoOtherRendererToTheScanListener() throws Exception {
        SpeakerScan scan = new SpeakerScan(false);
        // The test waits for onSearchComplete rather than a fixed time.
        deviceManager.startScan(scan, 3);
        await("search complete", () -> scan.completed != null, 30_000);

        // Reads the control point's registry directly to show the other renderer was discovered
        // and only filtered out.
        Registry registry = app.getUpnpControlPoint().get().get().getRegistry();
        assertTrue("the other renderer was not seen",
                registry.getRemoteDevice(new UDN(otherRenderer.getUdn()), true) != null);
        // Exactly one device passed the filter, and the checks below show it is the Kitchen
        // speaker process.
        assertEquals(1, scan.found.size());
        RemoteDevice device = scan.found.get(0);
        assertEquals(speaker.getUdn(), device.getIdentity().getUdn().getIdentifierString());
        assertEquals("Kitchen", device.getDetails().getFriendlyName());
        assertEquals("SN-KITCHEN-01", device.getDetails().getSerialNumber());
        assertEquals("127.0.0.1", device.getIdentity().getDescriptorURL().getHost());
        // The list given to onSearchComplete must hold the same devices as the ones handed over
        // singly, in the same order.
        assertEquals(scan.found, scan.completed);
    }

    @Test
    public void connectSubscribesToTheThreeServicesAndReportsSuccess() throws Exception {
        // With stopAtFirst set, shouldContinueSearch turns false once one device has been found.
        SpeakerScan scan = new SpeakerScan(true);
        deviceManager.startScan(scan, 3);
        await("search complete", () -> scan.completed != null, 30_000);
        assertFalse("speaker not found", scan.found.isEmpty());

        List<Object[]> results = new ArrayList<>();
        // Each call of the callback adds one pair of flag and wrapper, so results.size() counts
        // how often it ran.
        deviceManager.connectDevice(scan.found.get(0), (connected, wrapper) -> results.add(new Object[]{connected, wrapper}));
        await("connection result", () -> !results.isEmpty(), 30_000);

        assertEquals(1, results.size());
        assertTrue("connection failed", (Boolean) results.get(0)[0]);
        UpnpDeviceWrapper wrapper = (UpnpDeviceWrapper) results.get(0)[1];
        assertEquals(speaker.getUdn(), wrapper.getUdn().getIdentifierString());
        // The manager keeps the very wrapper it reported and reports the speaker's UDN as
        // connected.
        assertSame(wrapper, deviceManager.getDevice());
        assertTrue(deviceManager.isDeviceConnected(speaker.getUdn()));
    }

    /** Keeps the speakers the app's discovery filter accepts; stops at the first one if asked. */
    private static class SpeakerScan implements UpnpDeviceScanner.ScanResultListener {
        /**
         * found fills in callback order; completed stays null until the search ends, which is what
         * the tests wait on, and it is volatile so the polling thread sees it.
         */
        final List<RemoteDevice> found = new ArrayList<>();
        final boolean stopAtFirst;
        volatile List<RemoteDevice> completed;

        SpeakerScan(boolean stopAtFirst) {
            this.stopAtFirst = stopAtFirst;
        }

        @Override
        public void onTargetDeviceFound(RemoteDevice device) {
            found.add(device);
        }

        @Override
        public boolean isTargetDevice(RemoteDevice device) {
            try {
                // The app's own predicate decides; a checked exception from test becomes an
                // AssertionError and fails the test.
                return DiscoveryPredicate.kefRendererPredicate().test(device);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onSearchComplete(List<RemoteDevice> devices) {
            // Copied, so later changes to the scanner's list do not change what the test compares.
            completed = new ArrayList<>(devices);
        }

        @Override
        public boolean shouldContinueSearch() {
            // With stopAtFirst false the search always goes on; with it true it goes on only while
            // found is empty.
            return !stopAtFirst || found.isEmpty();
        }
    }

    /** Runs the main looper, where the app's UPnP results arrive, until the condition holds. */
    private static void await(String what, BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The same polling as StartTest's await, with the timeout passed in; every call here
        // passes 30 seconds.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for: " + what);
            }
            Thread.sleep(50);
        }
    }
}
