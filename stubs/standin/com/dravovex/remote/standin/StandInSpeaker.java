/*
 * Stand-in speaker: a plain program, run in a JVM of its own, that plays one network speaker for
 * runs on this machine. UPnP side: a MediaRenderer:1 (a jupnp LocalDevice) with AVTransport,
 * RenderingControl and ConnectionManager, answering SOAP actions and GENA subscriptions and
 * advertised over SSDP on the interface that holds the bind address; its presentation page answers
 * over HTTP (HEAD included). TCP side: StandInSpeakerTcp on the management port. A name set over TCP
 * (0x20) becomes the device's friendly name: the speaker says byebye, restarts its UPnP side and
 * announces itself again under the new name.
 *
 * Start: java -cp <test class path> com.dravovex.remote.standin.StandInSpeaker [options]
 *   --name <friendly name>   --serial <serial number>   --udn <uuid>   --model <model name>
 *   --tcp-port <port, 50001>   --http-port <port, 80>   --bind <address, 127.0.0.1>
 *   --until-stdin-closes     (exit when standard input ends; for a parent process)
 * It prints "READY <udn>" once everything is up and runs until stopped (SIGTERM, Ctrl-C).
 */
package com.dravovex.remote.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.xml.transform.Source;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.lastchange.LastChangeParser;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.ConnectionInfo;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.ProtocolInfos;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.model.TransportStatus;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.RenderingControlErrorCode;
import org.jupnp.support.renderingcontrol.RenderingControlException;
import org.jupnp.support.renderingcontrol.lastchange.ChannelMute;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

public class StandInSpeaker implements AutoCloseable {

    /** The manufacturer the app's discovery filter accepts (the speaker module's maker). */
    static final String MANUFACTURER = "Microchip";
    /** A model name the app's discovery filter accepts. */
    static final String DEFAULT_MODEL = "SP3994";

    private static final UnsignedIntegerFourBytes INSTANCE_0 = new UnsignedIntegerFourBytes(0);

    /** Checks the TCP side for a new name this often. */
    private static final long NAME_POLL_MILLIS = 100;
    /** How long the UPnP side is gone while the speaker restarts under a new name. */
    private static final long RENAME_RESTART_MILLIS = 1000;

    private volatile String friendlyName;
    private final String serialNumber;
    private final UDN udn;
    private final String model;
    private final int tcpPort;
    private final int httpPort;
    private final InetAddress bindAddress;

    private UpnpService upnpService;
    private HttpServer httpServer;
    private StandInSpeakerTcp tcp;
    private LocalDevice device;
    private Thread nameWatcher;

    public StandInSpeaker(String friendlyName, String serialNumber, String udn, String model,
                          int tcpPort, int httpPort, InetAddress bindAddress) {
        this.friendlyName = friendlyName;
        this.serialNumber = serialNumber;
        String uuid = udn != null ? udn
                : UUID.nameUUIDFromBytes(("stand-in speaker " + serialNumber).getBytes(StandardCharsets.UTF_8)).toString();
        this.udn = UDN.valueOf(uuid.startsWith("uuid:") ? uuid : "uuid:" + uuid);
        this.model = model;
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.bindAddress = bindAddress;
    }

    public static void main(String[] args) throws Exception {
        String name = "Stand-in Speaker";
        String serial = "SN0000000001";
        String udn = null;
        String model = DEFAULT_MODEL;
        int tcpPort = 50001;
        int httpPort = 80;
        String bind = "127.0.0.1";
        boolean untilStdinCloses = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--name": name = args[++i]; break;
                case "--serial": serial = args[++i]; break;
                case "--udn": udn = args[++i]; break;
                case "--model": model = args[++i]; break;
                case "--tcp-port": tcpPort = Integer.parseInt(args[++i]); break;
                case "--http-port": httpPort = Integer.parseInt(args[++i]); break;
                case "--bind": bind = args[++i]; break;
                case "--until-stdin-closes": untilStdinCloses = true; break;
                default:
                    System.err.println("unknown option " + args[i]);
                    System.exit(2);
            }
        }
        StandInSpeaker speaker = new StandInSpeaker(name, serial, udn, model, tcpPort, httpPort, InetAddress.getByName(bind));
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            speaker.close();
            stopped.countDown();
        }));
        speaker.start();
        System.out.println("READY " + speaker.udn.getIdentifierString());
        System.out.flush();
        if (untilStdinCloses) {
            while (System.in.read() != -1) {
                // the parent holds the pipe open while it wants the speaker
            }
            System.exit(0);
        }
        stopped.await();
    }

    public void start() throws Exception {
        tcp = new StandInSpeakerTcp(tcpPort);
        tcp.start();
        startHttp();
        upnpService = new UpnpServiceImpl(new BoundConfiguration(bindAddress));
        upnpService.startup();
        device = createDevice();
        upnpService.getRegistry().addDevice(device);
        startNameWatcher();
    }

    /** Watches the name the TCP side keeps (0x20) and takes each new one. */
    private void startNameWatcher() {
        final StandInSpeakerTcp names = tcp;
        final String initial = names.getString(0x20);
        nameWatcher = new Thread(() -> {
            String last = initial;
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Thread.sleep(NAME_POLL_MILLIS);
                    String name = names.getString(0x20);
                    if (name != null && !name.equals(last)) {
                        last = name;
                        rename(name);
                    }
                }
            } catch (InterruptedException e) {
                // closing
            }
        }, "stand-in-speaker-name");
        nameWatcher.setDaemon(true);
        nameWatcher.start();
    }

    /** Byebye under the old name, a restart's pause, then alive under the new one. */
    private void rename(String name) throws InterruptedException {
        synchronized (this) {
            if (upnpService == null) {
                return;
            }
            System.out.println("RENAME " + name);
            friendlyName = name;
            upnpService.getRegistry().removeDevice(device);
        }
        Thread.sleep(RENAME_RESTART_MILLIS);
        synchronized (this) {
            if (upnpService == null) {
                return;
            }
            try {
                device = createDevice();
                upnpService.getRegistry().addDevice(device);
            } catch (Exception e) {
                System.out.println("rename failed: " + e);
            }
        }
    }

    @Override
    public synchronized void close() {
        if (nameWatcher != null) {
            nameWatcher.interrupt();
            nameWatcher = null;
        }
        if (upnpService != null) {
            // sends byebye for the device, then stops the transports
            upnpService.shutdown();
            upnpService = null;
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (tcp != null) {
            try {
                tcp.close();
            } catch (Exception e) {
                // closing anyway
            }
            tcp = null;
        }
    }

    /** The speaker's web server: its presentation page and the network module's pages. */
    private void startHttp() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(bindAddress, httpPort), 0);
        httpServer.createContext("/", this::presentationPage);
        new StandInSpeakerHttp(httpPort, serialNumber).attach(tcp, tcpPort).addPagesTo(httpServer);
        httpServer.start();
    }

    private void presentationPage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"/".equals(path) && !"/index.html".equals(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] page = ("<html><head><title>" + friendlyName + "</title></head><body><h1>" + friendlyName
                + "</h1><p>" + model + " " + serialNumber + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        }
        exchange.close();
    }

    private URI presentationUri() {
        int port = httpServer.getAddress().getPort();
        return URI.create("http://" + bindAddress.getHostAddress() + (port == 80 ? "" : ":" + port) + "/");
    }

    @SuppressWarnings("unchecked")
    private LocalDevice createDevice() throws Exception {
        AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();

        LocalService<Transport> avTransport = binder.read(AbstractAVTransportService.class);
        LastChangeParser transportParser = new AVTransportLastChangeParser() {
            @Override
            protected Source[] getSchemaSources() {
                return null;
            }
        };
        avTransport.setManager(new LastChangeAwareServiceManager<Transport>(avTransport, transportParser) {
            @Override
            protected Transport createServiceInstance() {
                return new Transport(new LastChange(transportParser));
            }
        });

        LocalService<Rendering> renderingControl = binder.read(AbstractAudioRenderingControl.class);
        LastChangeParser renderingParser = new RenderingControlLastChangeParser() {
            @Override
            protected Source[] getSchemaSources() {
                return null;
            }
        };
        renderingControl.setManager(new LastChangeAwareServiceManager<Rendering>(renderingControl, renderingParser) {
            @Override
            protected Rendering createServiceInstance() {
                return new Rendering(new LastChange(renderingParser));
            }
        });

        LocalService<ConnectionManagerService> connectionManager = binder.read(ConnectionManagerService.class);
        connectionManager.setManager(new DefaultServiceManager<ConnectionManagerService>(connectionManager, null) {
            @Override
            protected ConnectionManagerService createServiceInstance() {
                // one standing connection, ID 0, as a renderer without PrepareForConnection has
                return new ConnectionManagerService(new ProtocolInfos(""),
                        new ProtocolInfos("http-get:*:audio/mpeg:*,http-get:*:audio/flac:*,http-get:*:audio/wav:*,"
                                + "http-get:*:audio/x-wav:*,http-get:*:audio/mp4:*,http-get:*:audio/aac:*"),
                        new ConnectionInfo(0, 0, 0, null, null, -1, ConnectionInfo.Direction.Input, ConnectionInfo.Status.OK));
            }
        });

        DeviceDetails details = new DeviceDetails(friendlyName,
                new ManufacturerDetails(MANUFACTURER),
                new ModelDetails(model, "Network speaker", model),
                serialNumber, null, presentationUri());
        return new LocalDevice(new DeviceIdentity(udn), new UDADeviceType("MediaRenderer", 1), details,
                new LocalService[]{avTransport, renderingControl, connectionManager});
    }

    /** jupnp's defaults, on the interface and address given to bind to and nothing else. */
    private static class BoundConfiguration extends DefaultUpnpServiceConfiguration {
        private final InetAddress bindAddress;

        BoundConfiguration(InetAddress bindAddress) throws IOException {
            // a port that is free now: jupnp's Jetty container puts the configured port, not the
            // bound one, into the descriptor URLs, so 0 (ephemeral) won't do
            super(freePort(bindAddress));
            this.bindAddress = bindAddress;
        }

        private static int freePort(InetAddress address) throws IOException {
            try (ServerSocket socket = new ServerSocket(0, 1, address)) {
                return socket.getLocalPort();
            }
        }

        @Override
        protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
            final InetAddress address = bindAddress;
            return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
                @Override
                protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                    return iface.isUp() && Collections.list(iface.getInetAddresses()).contains(address);
                }

                @Override
                protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress candidate) {
                    return candidate.equals(address);
                }
            };
        }
    }

    /** AVTransport of instance 0: a transport URI, a next URI and the play state between them. */
    public static class Transport extends AbstractAVTransportService {
        private String uri = "";
        private String metadata = "";
        private String nextUri = "";
        private String nextMetadata = "";
        private TransportState state = TransportState.NO_MEDIA_PRESENT;
        private PlayMode playMode = PlayMode.NORMAL;

        Transport(LastChange lastChange) {
            super(lastChange);
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{INSTANCE_0};
        }

        private static void check(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            if (instanceId == null || instanceId.getValue() != 0) {
                throw new AVTransportException(AVTransportErrorCode.INVALID_INSTANCE_ID);
            }
        }

        private static URI toUri(String value) {
            try {
                return URI.create(value);
            } catch (IllegalArgumentException e) {
                return URI.create("");
            }
        }

        /** Puts the changed values into LastChange and sends it to the subscribers. */
        private void changed() {
            getLastChange().setEventedValue(INSTANCE_0,
                    new AVTransportVariable.TransportState(state),
                    new AVTransportVariable.TransportStatus(TransportStatus.OK),
                    new AVTransportVariable.AVTransportURI(toUri(uri)),
                    new AVTransportVariable.AVTransportURIMetaData(metadata),
                    new AVTransportVariable.NextAVTransportURI(toUri(nextUri)),
                    new AVTransportVariable.NextAVTransportURIMetaData(nextMetadata),
                    new AVTransportVariable.CurrentTransportActions(actions()));
            getLastChange().fire(getPropertyChangeSupport());
        }

        private TransportAction[] actions() {
            List<TransportAction> actions = new ArrayList<>();
            if (state != TransportState.NO_MEDIA_PRESENT) {
                actions.add(TransportAction.Stop);
                actions.add(state == TransportState.PLAYING ? TransportAction.Pause : TransportAction.Play);
                if (!nextUri.isEmpty()) {
                    actions.add(TransportAction.Next);
                }
            }
            return actions.toArray(new TransportAction[0]);
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) throws AVTransportException {
            check(instanceId);
            uri = currentURI != null ? currentURI : "";
            metadata = currentURIMetaData != null ? currentURIMetaData : "";
            if (uri.isEmpty()) {
                state = TransportState.NO_MEDIA_PRESENT;
            } else if (state == TransportState.NO_MEDIA_PRESENT) {
                state = TransportState.STOPPED;
            }
            changed();
        }

        @Override
        public synchronized void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) throws AVTransportException {
            check(instanceId);
            nextUri = nextURI != null ? nextURI : "";
            nextMetadata = nextURIMetaData != null ? nextURIMetaData : "";
            changed();
        }

        @Override
        public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            // The media duration is always 00:00:00, where a renderer holding real media reports
            // that media's length.
            return new MediaInfo(uri, metadata, nextUri, nextMetadata,
                    new UnsignedIntegerFourBytes(uri.isEmpty() ? 0 : 1), "00:00:00", StorageMedium.NETWORK);
        }

        @Override
        public synchronized TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            return new TransportInfo(state, TransportStatus.OK, "1");
        }

        @Override
        public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            // The track duration and the relative and absolute times stay 00:00:00 however long
            // the state has been PLAYING, while a renderer that is really playing reports a
            // position that moves on.
            return new PositionInfo(uri.isEmpty() ? 0 : 1, "00:00:00", metadata, uri, "00:00:00", "00:00:00",
                    Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public synchronized TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            return new TransportSettings(playMode);
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
            }
            state = TransportState.STOPPED;
            changed();
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
            check(instanceId);
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw new AVTransportException(AVTransportErrorCode.NO_CONTENTS);
            }
            // A real renderer starts fetching and sounding the transport URI here. This one only
            // sets the state to PLAYING and events it, and nothing in this class ever requests the
            // URI.
            state = TransportState.PLAYING;
            changed();
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            if (state != TransportState.PLAYING) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
            }
            state = TransportState.PAUSED_PLAYBACK;
            changed();
        }

        @Override
        public void record(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) throws AVTransportException {
            check(instanceId);
            throw new AVTransportException(AVTransportErrorCode.SEEKMODE_NOT_SUPPORTED);
        }

        /** Moves to the next URI; the old transport URI is gone, nothing is next any more. */
        @Override
        public synchronized void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            if (nextUri.isEmpty()) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
            }
            uri = nextUri;
            metadata = nextMetadata;
            nextUri = "";
            nextMetadata = "";
            if (state == TransportState.NO_MEDIA_PRESENT) {
                state = TransportState.STOPPED;
            }
            changed();
        }

        @Override
        public void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            check(instanceId);
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public synchronized void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) throws AVTransportException {
            check(instanceId);
            if (!PlayMode.NORMAL.name().equals(newPlayMode)) {
                throw new AVTransportException(AVTransportErrorCode.PLAYMODE_NOT_SUPPORTED);
            }
            playMode = PlayMode.NORMAL;
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) throws AVTransportException {
            check(instanceId);
            throw new AVTransportException(AVTransportErrorCode.RECORDQUALITYMODE_NOT_SUPPORTED);
        }

        @Override
        protected synchronized TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) throws Exception {
            check(instanceId);
            return actions();
        }
    }

    /** RenderingControl of instance 0: the master channel's volume (0-100) and mute. */
    public static class Rendering extends AbstractAudioRenderingControl {
        private int volume = 30;
        private boolean mute;

        Rendering(LastChange lastChange) {
            super(lastChange);
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{INSTANCE_0};
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        private void check(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
            if (instanceId == null || instanceId.getValue() != 0) {
                throw new RenderingControlException(RenderingControlErrorCode.INVALID_INSTANCE_ID);
            }
            if (getChannel(channelName) != Channel.Master) {
                throw new RenderingControlException(ErrorCode.ARGUMENT_VALUE_INVALID, "Only the Master channel");
            }
        }

        @Override
        public synchronized boolean getMute(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
            check(instanceId, channelName);
            return mute;
        }

        @Override
        public synchronized void setMute(UnsignedIntegerFourBytes instanceId, String channelName, boolean desiredMute) throws RenderingControlException {
            check(instanceId, channelName);
            mute = desiredMute;
            getLastChange().setEventedValue(INSTANCE_0, new RenderingControlVariable.Mute(new ChannelMute(Channel.Master, mute)));
            getLastChange().fire(getPropertyChangeSupport());
        }

        @Override
        public synchronized UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
            check(instanceId, channelName);
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public synchronized void setVolume(UnsignedIntegerFourBytes instanceId, String channelName, UnsignedIntegerTwoBytes desiredVolume) throws RenderingControlException {
            check(instanceId, channelName);
            volume = (int) Math.min(100, desiredVolume.getValue());
            getLastChange().setEventedValue(INSTANCE_0, new RenderingControlVariable.Volume(new ChannelVolume(Channel.Master, volume)));
            getLastChange().fire(getPropertyChangeSupport());
        }
    }
}
