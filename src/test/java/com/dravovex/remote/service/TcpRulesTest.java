/*
 * Pins down the speaker protocol without the UI, at three levels. Byte arrays checked against the
 * TcpAction classes show how requests are framed and how replies are matched to them. A
 * GatedSpeaker that holds back each reply shows that ManagementHandlerThread keeps one request on
 * the wire, sends a set ahead of queued reads and drops a repeated read. The application's
 * SpeakerTcpService, run against StandInSpeakerTcp or against nothing on port 50001, shows how
 * callbacks are kept and how a lost reply is reported.
 */
package com.dravovex.remote.service;

import static com.dravovex.remote.service.TcpTestSupport.connectWifi;
import static com.dravovex.remote.service.TcpTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.playback.player.IVolumeHandler;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.management.TcpManagementActionProcessor;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetNetworkList;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetStringData;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetVolume;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionResetSpeaker;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetEqValue;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetSpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetStringValue;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetVolume;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.callbacks.VolumeLimitationCallback;
import com.dravovex.remote.standin.StandInSpeakerTcp;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the speaker control rests on: how requests are framed and replies read, the management
 * thread's queue with one request on the wire, and the service's callbacks and failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpRulesTest {

    private final StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001);
    private SpeakerTcpService tcp;

    @Before
    public void setUp() {
        connectWifi(RuntimeEnvironment.getApplication());
        tcp = ((KefRemoteApplication) RuntimeEnvironment.getApplication()).getSpeakerTcpService();
    }

    @After
    public void tearDown() {
        tcp.stop();
        speaker.close();
    }

    @Test
    public void requestsCarryTheValueByteTheSpeakerReads() {
        // A frame is a type byte, a code byte, then 0x80 plus the payload length and the payload;
        // a read has no payload, so its length byte is 0x80.
        assertArrayEquals(bytes(0x47, 0x25, 0x80), new TcpActionGetVolume().getCommandBytes());
        // volume 30 muted: the mute flag is bit 7
        assertArrayEquals(bytes(0x53, 0x25, 0x81, 0x80 | 30), new TcpActionSetVolume(30, true).getCommandBytes());
        // standby keeps the current source and auto standby, and adds bit 7
        assertArrayEquals(bytes(0x53, 0x30, 0x81, 0x9A), new TcpActionSetSpeakerMode(0x80, 0x1A).getCommandBytes());
        // a source leaves standby but keeps auto standby (0x30) and the master bit (0x40)
        assertArrayEquals(bytes(0x53, 0x30, 0x81, 0x5B), new TcpActionSetSpeakerMode(11, 0xDA).getCommandBytes());
        // EQ values go with their mask bit; strings with their length
        assertArrayEquals(bytes(0x53, 0x2B, 0x81, 0x89), new TcpActionSetEqValue((byte) 0x2B, 9, "").getCommandBytes());
        // 0x83 is 0x80 plus the three bytes of "Den"; the string is sent with no terminator.
        assertArrayEquals(bytes(0x53, 0x20, 0x83, 'D', 'e', 'n'), new TcpActionSetStringValue((byte) 0x20, "Den", "").getCommandBytes());
        // A reset has its own type byte and no payload.
        assertArrayEquals(bytes(0x52, 0x20, 0x80), new TcpActionResetSpeaker().getCommandBytes());
    }

    @Test
    public void repliesCountOnlyWhenTheyAnswerTheRequest() throws Exception {
        TcpActionGetVolume volume = new TcpActionGetVolume();
        // 0x95 is 0x80 | 21: volume 21 with the mute bit set.
        volume.setResponseBytes(bytes(0x52, 0x25, 0x81, 0x95));
        assertTrue(volume.hasResponse());
        assertEquals(21, volume.getVolume());
        assertTrue(volume.isVolumeMuted());
        volume.setResponseBytes(bytes(0x52, 0x30, 0x81, 0x02));
        assertFalse("a reply about another code", volume.hasResponse());

        // strings end with one byte that is not part of them
        TcpActionGetStringData hardware = new TcpActionGetStringData((byte) 0x14, "");
        // The length byte 0x84 counts four bytes; the trailing 0 is dropped, which leaves "2.1".
        hardware.setResponseBytes(bytes(0x52, 0x14, 0x84, '2', '.', '1', 0));
        assertEquals("2.1", hardware.getText());

        // EQ and string sets need the ack; other sets take any reply
        TcpActionSetEqValue eq = new TcpActionSetEqValue((byte) 0x2B, 9, "");
        eq.setResponseBytes(bytes(0x52, 0x2B, 0x81, 0x00));
        assertFalse(eq.hasResponse());
        eq.setResponseBytes(bytes(0x52, 0x11, 0x81, 0x00));
        // A reply naming the EQ code itself is refused; the form with code 0x11 and value 0, which
        // GatedSpeaker also sends for sets, is taken.
        assertTrue(eq.hasResponse());
        TcpActionSetVolume setVolume = new TcpActionSetVolume(30, false);
        setVolume.setResponseBytes(bytes(0x52, 0x25, 0x81, 0x00));
        // A volume set accepts even a reply about its own code.
        assertTrue(setVolume.hasResponse());

        byte[] xml = "<bss_list><bss><ssid>Home</ssid><security_list><security>wpa2aes</security></security_list></bss></bss_list>"
                .getBytes(StandardCharsets.UTF_8);
        byte[] reply = new byte[3 + xml.length];
        reply[0] = 0x52;
        reply[1] = 0x11;
        reply[2] = (byte) 0x80;
        System.arraycopy(xml, 0, reply, 3, xml.length);
        TcpActionGetNetworkList list = new TcpActionGetNetworkList(8192);
        // The length byte is 0x80 with the XML after it, and the list is still read from those
        // bytes, so this reply does not depend on the length byte.
        list.setResponseBytes(reply);
        Network home = list.getNetworkList().getNetworks().get(0);
        assertEquals("Home", home.getSsid());
        // The single security value wpa2aes comes out as the type WPA2PSK and the cipher AES.
        assertEquals("WPA2PSK", home.getSecurityType());
        assertEquals("AES", home.getPairwiseCipher());
    }

    @Test
    public void oneRequestIsOnTheWireImmediateOnesGoFirstAndACodeWaitsOnce() throws Exception {
        List<String> answered = new CopyOnWriteArrayList<>();
        // Results come as messages on the main looper: obj is the action, and a what of 0 means
        // success, anything else failure.
        Handler results = new Handler(Looper.getMainLooper(), message -> {
            answered.add(message.obj.getClass().getSimpleName() + (message.what == 0 ? "" : " failed"));
            return true;
        });
        ManagementHandlerThread thread = new ManagementHandlerThread("127.0.0.1");
        try (GatedSpeaker gated = new GatedSpeaker()) {
            thread.setTcpControlListener(new TcpManagementActionProcessor(results));
            thread.start();
            thread.initHandler();

            thread.requestVolume();
            // The gate now holds the volume read's reply, so every call below is queued behind it.
            waitUntil("the first request", () -> gated.received.size() == 1);
            thread.requestSpeakerMode();
            thread.requestBalance();
            // A second speaker-mode read while the first is still queued.
            thread.requestSpeakerMode();
            thread.setVolume(20, false);
            // Real time in which any request sent too early would reach the gate and show up in
            // received.
            Thread.sleep(300);
            assertEquals("nothing else while a reply is due", Arrays.asList(0x25), gated.received);

            // More permits than the four replies due, so no request is left blocked.
            gated.replies.release(10);
            waitUntil("four answers", () -> answered.size() == 4);
            // Four answers for five requests: the repeated mode read was dropped, and the volume
            // set went ahead of the reads queued before it.
            assertEquals(Arrays.asList("TcpActionGetVolume", "TcpActionSetVolume", "TcpActionGetSpeakerMode", "TcpActionGetBalance"),
                    answered);
            // The wire shows the same order: the held read, the set (also 0x25), the mode read,
            // then the balance read.
            assertEquals(Arrays.asList(0x25, 0x25, 0x30, 0x26), gated.received);
        } finally {
            // quit runs even when an assertion fails, so the thread does not outlive the test.
            thread.quit();
        }
    }

    @Test
    public void callbacksAddedTwiceHearOnceAndRemovedOnesHearNothing() throws Exception {
        // Limit 40 with bit 7, the on flag, set; callbacks report it as "40 true".
        speaker.set(0x3D, 0x80 | 40);
        speaker.start();
        tcp.start("127.0.0.1", -5);
        List<String> heard = new CopyOnWriteArrayList<>();
        LimitCallback first = new LimitCallback("first", heard);
        LimitCallback second = new LimitCallback("second", heard);
        tcp.addVolumeLimitCallback(first);
        // A callback added twice must still be called once per result.
        tcp.addVolumeLimitCallback(first);
        tcp.addVolumeLimitCallback(second);
        VolumeRecorder volumes = new VolumeRecorder();
        tcp.addVolumeHandler(volumes);
        tcp.addVolumeHandler(volumes);

        tcp.requestVolumeLimit();
        tcp.requestVolumeState();
        waitUntil("the limit and the volume", () -> heard.size() >= 2 && volumes.calls.size() >= 1);
        // Extra real time for any duplicate call, which would make the lists below longer.
        Thread.sleep(200);
        assertEquals(Arrays.asList("first 40 true", "second 40 true"), heard);
        assertEquals(Arrays.asList("received 30"), volumes.calls);

        tcp.removeVolumeLimitCallback(first);
        tcp.removeVolumeHandler(volumes);
        tcp.requestVolumeLimit();
        tcp.requestVolumeState();
        waitUntil("the second limit", () -> heard.size() >= 3);
        // Time for the volume reply, which must now reach no handler.
        Thread.sleep(600);
        assertEquals(Arrays.asList("first 40 true", "second 40 true", "second 40 true"), heard);
        assertEquals(Arrays.asList("received 30"), volumes.calls);
    }

    @Test
    public void aLostVolumeReplyIsReportedAndDoesNotBlockTheNextChange() throws Exception {
        // nothing listens yet: the set is tried twice, then reported as failed
        tcp.start("127.0.0.1", -5);
        VolumeRecorder volumes = new VolumeRecorder();
        tcp.addVolumeHandler(volumes);
        tcp.setVolume(40);
        // The failure reaches the handler through onVolumeFailed, carrying the set action.
        waitUntil("the failure", () -> volumes.calls.contains("failed TcpActionSetVolume"));

        speaker.start();
        tcp.setVolume(41);
        waitUntil("41 at the speaker", () -> speaker.get(StandInSpeakerTcp.VOLUME) == 41);
        waitUntil("the confirmation", () -> volumes.calls.contains("set 41"));
    }

    /**
     * Taking ints lets values of 0x80 and above be written without casts; each is cut to its low
     * eight bits.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /**
     * Records only limits read from the speaker, as name, limit and flag, into a list that every
     * instance in a test shares.
     */
    private static class LimitCallback implements VolumeLimitationCallback {
        private final String name;
        private final List<String> heard;

        LimitCallback(String name, List<String> heard) {
            this.name = name;
            this.heard = heard;
        }

        @Override
        public void onVolumeLimitationReceived(int limit, boolean isEnabled) {
            heard.add(name + " " + limit + " " + isEnabled);
        }

        @Override
        public void onVolumeLimitationSet(int limit, boolean isEnabled) {
        }

        @Override
        public void onVolumeLimitationFailed(TcpAction action) {
        }

        @Override
        public void onTcpAction(TcpAction action) {
        }
    }

    /**
     * Records each of the three outcomes as text, so a test can compare whole sequences.
     */
    private static class VolumeRecorder implements IVolumeHandler {
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onVolumeReceived(int volume, boolean muted) {
            calls.add("received " + volume);
        }

        @Override
        public void onVolumeSet(int volume, boolean muted) {
            calls.add("set " + volume);
        }

        @Override
        public void onVolumeFailed(TcpAction action) {
            calls.add("failed " + action.getClass().getSimpleName());
        }
    }

    /**
     * A speaker that answers each request only when the test releases a reply, and notes the
     * code of each request that reaches it.
     */
    private static class GatedSpeaker implements AutoCloseable {
        final List<Integer> received = new CopyOnWriteArrayList<>();
        final Semaphore replies = new Semaphore(0);
        /**
         * Bound in the field initializer, which runs before the constructor starts the serving
         * thread, so the port is open before any client connects; a failed bind throws from the
         * constructor.
         */
        private final ServerSocket server = new ServerSocket(50001, 50, InetAddress.getLoopbackAddress());

        GatedSpeaker() throws IOException {
            Thread serving = new Thread(this::serve, "gated-speaker");
            // A daemon thread does not keep the JVM alive if close is never reached.
            serving.setDaemon(true);
            serving.start();
        }

        private void serve() {
            while (!server.isClosed()) {
                // One connection at a time; when the client drops it, the loop accepts the next.
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // A read of -1 means the client closed the connection.
                    for (int type; (type = in.read()) >= 0; ) {
                        int code = in.readUnsignedByte();
                        // The low seven bits of the third byte give the payload length; the
                        // payload is read and thrown away.
                        in.readFully(new byte[in.readUnsignedByte() & 0x7F]);
                        received.add(code);
                        // Blocks until the test releases a reply, so the client gets no answer
                        // until then.
                        replies.acquire();
                        // Sets get the ack form, code 0x11 with value 0; reads get their own code
                        // with value 1.
                        socket.getOutputStream().write(type == 0x53 ? bytes(0x52, 0x11, 0x81, 0) : bytes(0x52, code, 0x81, 1));
                    }
                } catch (IOException | InterruptedException e) {
                    // closed
                }
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the server socket makes accept throw, and the loop ends because isClosed is
            // then true.
            server.close();
        }
    }
}
