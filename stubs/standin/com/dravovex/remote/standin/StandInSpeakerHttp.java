/*
 * Stand-in speaker, HTTP side: the web pages of the speaker's network module (a plain stand-in for
 * the device, not its software), on the loopback address. It keeps the module's state and plays
 * its firmware update the way the app drives it:
 *   app mode:   GET /index.asp (status page with the MAC in <span id = "MA">); the update pages
 *               answer "<html>... is not defined</html>", except
 *               POST /goform/aformHandlerSetNetFwUpdate (readyStatus=0) -> reboots into the
 *               bootloader: "8 qwhgpstgriz 0 qwhgpstgriz 0"
 *   bootloader: GET /bl_index.asp (the bootloader page);
 *               POST /goform/aformNetFwUpdateHandler, multipart part "appFirmware": the image;
 *               POST /goform/aformNetFwHandler pollStatus=0..4, answered as
 *               "code qwhgpstgriz 1 qwhgpstgriz pollStatus qwhgpstgriz data", data split on
 *               "zirgtspghwq": 0 bootloader ready (code 8); 1 upload "stage zirg percent"; 2 image
 *               check (1000 while no image, 0 good, 2 bad); 3 confirm (1); 4 module flashing
 *               "2 zirg percent", "3" once flashed, "Flashing not started" without a confirmed
 *               image;
 *               POST /goform/aformHandlerRestartNotify -> code 7 once flashed: the module restarts
 *               into app mode and the speaker's MCU takes the update (TCP codes 0x3E update status,
 *               0x3F percentage), then reports the image's version as its firmware (0x11) and comes
 *               back in standby.
 * An image is taken when it starts with "FWIMG"; its version is the big-endian int at bytes 8-11
 * (the layout of stubs/standin/http/firmware/update.fw).
 */
package com.dravovex.remote.standin;

import com.dravovex.remote.support.connectivity.PingScanUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInSpeakerHttp implements AutoCloseable {

    private static final String SEP = "qwhgpstgriz";
    private static final String PART_SEP = "zirgtspghwq";
    private static final int UPDATE_STATUS = 0x3E;
    private static final int UPDATE_PERCENTAGE = 0x3F;
    private static final int FIRMWARE_VERSION = 0x11;
    private static final int NO_IMAGE = -2;
    /** The picture the app looks for to tell the speaker's pages from other web servers. */
    private static final String LOGO = PingScanUtil.SPEAKER_LOGO;

    private final int port;
    private final String macAddress;
    private HttpServer server;
    private ExecutorService executor;
    private StandInSpeakerTcp tcp;
    private int tcpPort;

    private boolean bootloader;
    private long uploadLength = -1;
    private long uploadReceived;
    private byte[] image;
    private int imageVersion = -1;
    private boolean confirmed;
    private int flashPercent;
    private boolean flashed;
    private Thread mcu;

    public StandInSpeakerHttp(int port) {
        this(port, "001EC0A1B2C3");
    }

    /**
     * @param macAddress twelve characters, shown on the status page as AA:BB:CC:DD:EE:FF; the app
     *                   matches them, colons dropped, with the serial number of the speaker it lost
     */
    public StandInSpeakerHttp(int port, String macAddress) {
        this.port = port;
        this.macAddress = macAddress;
    }

    /** The speaker's management side, which the MCU part of an update goes through. */
    public StandInSpeakerHttp attach(StandInSpeakerTcp tcp, int tcpPort) {
        this.tcp = tcp;
        this.tcpPort = tcpPort;
        return this;
    }

    public StandInSpeakerHttp start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        // the module answers polls while an upload is still arriving
        server.setExecutor(executor);
        addPagesTo(server);
        server.start();
        return this;
    }

    /** Puts the pages on a server that already holds the speaker's port. */
    public void addPagesTo(HttpServer httpServer) {
        httpServer.createContext("/goform/", this::form);
        httpServer.createContext("/index.asp", exchange -> page(exchange, !isBootloader(), "Speaker status",
                "<span id = \"MA\">" + formatMac() + "</span>"));
        httpServer.createContext("/bl_index.asp", exchange -> page(exchange, isBootloader(), "Firmware recovery",
                "<form action=\"/goform/aformNetFwUpdateHandler\" method=\"post\" enctype=\"multipart/form-data\">"
                        + "<input type=\"file\" name=\"appFirmware\"></form>"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A module left in its bootloader, as after an update broken off half-way. */
    public synchronized void enterBootloader() {
        bootloader = true;
        uploadLength = -1;
        uploadReceived = 0;
        image = null;
        imageVersion = -1;
        confirmed = false;
        flashPercent = 0;
        flashed = false;
    }

    public synchronized boolean isBootloader() {
        return bootloader;
    }

    /** Writes the firmware the speaker reports (TCP code 0x11), as installed at the factory. */
    public void installVersion(int version) throws IOException {
        String current = tcp.getString(FIRMWARE_VERSION);
        String xml = current != null && current.matches(".*\\.\\d+_.*")
                ? current.replaceFirst("\\.\\d+_", "." + version + "_")
                : "<module>SPK.FW." + version + "_190715.R</module>";
        byte[] text = xml.getBytes(StandardCharsets.UTF_8);
        // the module writes it through the speaker's management port, as the app's SETs arrive
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), tcpPort)) {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(0x53);
            request.write(FIRMWARE_VERSION);
            request.write(0x80 | text.length);
            request.write(text, 0, text.length);
            socket.getOutputStream().write(request.toByteArray());
            socket.getOutputStream().flush();
            socket.getInputStream().read(new byte[4]);
        }
    }

    @Override
    public void close() {
        if (mcu != null) {
            mcu.interrupt();
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private String formatMac() {
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < macAddress.length(); i += 2) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(macAddress, i, i + 2);
        }
        return mac.toString();
    }

    private void page(HttpExchange exchange, boolean served, String title, String body) throws IOException {
        if (!served) {
            send(exchange, 404, "<html><body>Not found</body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(title).append("</title>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                .append("<link rel=\"stylesheet\" type=\"text/css\" href=\"style/normal_ws.css\">")
                .append("</head><body><div id=\"header\"><img src=\"").append(LOGO).append("\" alt=\"logo\"></div>")
                .append("<h1>").append(title).append("</h1><div id=\"content\">").append(body).append("</div>");
        // the module's pages are long (scripts, tables); the app takes only a page over 1000
        // characters as the speaker's, so the short ones here are filled up to that
        while (html.length() < 1200) {
            html.append("\n<!-- -->");
        }
        send(exchange, 200, html.append("</body></html>").toString());
    }

    private void form(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/goform/".length());
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "");
            return;
        }
        if ("aformNetFwUpdateHandler".equals(name)) {
            receiveImage(exchange);
            return;
        }
        Map<String, String> fields = formFields(readAll(exchange.getRequestBody(), -1));
        String reply;
        synchronized (this) {
            switch (name) {
                case "aformHandlerSetNetFwUpdate":
                    reply = bootloader ? notDefined(name) : setNetFwUpdate(fields.get("readyStatus"));
                    break;
                case "aformNetFwHandler":
                    reply = bootloader ? poll(parse(fields.get("pollStatus"))) : notDefined(name);
                    break;
                case "aformHandlerRestartNotify":
                    reply = bootloader ? restartNotify() : notDefined(name);
                    break;
                default:
                    reply = notDefined(name);
            }
        }
        send(exchange, 200, reply);
    }

    private String setNetFwUpdate(String readyStatus) {
        if (!"0".equals(readyStatus)) {
            return reply(0, new int[0], "1");
        }
        enterBootloader();
        return reply(8, new int[0], "0");
    }

    private String poll(int pollStatus) {
        switch (pollStatus) {
            case 0:
                return reply(8, new int[]{0}, "0");
            case 1:
                // stage 0 waiting, 1 receiving, 2 received, 7 the upload held no image
                if (uploadLength < 0) {
                    return reply(0, new int[]{1}, "0" + PART_SEP + "0");
                } else if (image != null) {
                    return reply(0, new int[]{1}, "2" + PART_SEP + "100");
                } else if (imageVersion == NO_IMAGE) {
                    return reply(0, new int[]{1}, "7" + PART_SEP + "0");
                }
                long percent = uploadLength == 0 ? 0 : Math.min(99, uploadReceived * 100 / uploadLength);
                return reply(0, new int[]{1}, "1" + PART_SEP + percent);
            case 2:
                return reply(0, new int[]{2}, image == null ? "1000" : imageVersion >= 0 ? "0" : "2");
            case 3:
                confirmed = image != null && imageVersion >= 0;
                return reply(0, new int[]{3}, confirmed ? "1" : "0");
            case 4:
                if (!confirmed) {
                    return reply(0, new int[]{4}, "Flashing not started");
                }
                if (flashed) {
                    return reply(0, new int[]{4}, "3" + PART_SEP + "100");
                }
                // the module writes a quarter of the image between two polls
                flashPercent = Math.min(100, flashPercent + 25);
                if (flashPercent == 100) {
                    flashed = true;
                }
                return reply(0, new int[]{4}, "2" + PART_SEP + flashPercent);
            default:
                return reply(0, new int[0], "");
        }
    }

    private String restartNotify() {
        if (!flashed) {
            return reply(0, new int[0], "0");
        }
        bootloader = false;
        confirmed = false;
        int version = imageVersion;
        image = null;
        startMcuUpdate(version);
        return reply(7, new int[0], "0");
    }

    /**
     * The speaker's MCU takes the update from the module: update status 0x3E (b7 updating, b6 slave
     * reached, b0-2 stage), percentage 0x3F (b7 running, b0-5 steps of 5%), then the new version, a
     * restart into standby and the status back to idle.
     */
    private void startMcuUpdate(int version) {
        if (tcp == null) {
            return;
        }
        mcu = new Thread(() -> {
            try {
                int mode = tcp.get(StandInSpeakerTcp.MODE);
                tcp.set(UPDATE_STATUS, 0xC1);
                for (int step = 0; step <= 20; step++) {
                    tcp.set(UPDATE_PERCENTAGE, 0x80 | step);
                    Thread.sleep(100);
                }
                for (int stage = 4; stage <= 6; stage++) {
                    if (stage == 6) {
                        installVersion(version);
                        // back from the restart in standby, on the network source
                        tcp.set(StandInSpeakerTcp.MODE, 0x80 | 0x02 | (mode & 0x30));
                    }
                    tcp.set(UPDATE_STATUS, 0xC0 | stage);
                    Thread.sleep(300);
                }
                Thread.sleep(3000);
                tcp.set(UPDATE_STATUS, 0x00);
                tcp.set(UPDATE_PERCENTAGE, 0x00);
            } catch (InterruptedException | IOException e) {
                // stand-in closed
            }
        }, "stand-in-speaker-mcu");
        mcu.setDaemon(true);
        mcu.start();
    }

    private void receiveImage(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lengthHeader = exchange.getRequestHeaders().getFirst("Content-Length");
        synchronized (this) {
            if (!bootloader) {
                readAll(exchange.getRequestBody(), -1);
                send(exchange, 200, notDefined("aformNetFwUpdateHandler"));
                return;
            }
            uploadLength = lengthHeader != null ? Long.parseLong(lengthHeader) : 0;
            uploadReceived = 0;
            image = null;
            imageVersion = -1;
            confirmed = false;
            flashPercent = 0;
            flashed = false;
        }
        byte[] body = readAll(exchange.getRequestBody(), uploadLength);
        byte[] part = type != null && type.contains("boundary=")
                ? formPart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), "appFirmware")
                : null;
        synchronized (this) {
            image = part;
            imageVersion = part != null ? versionOf(part) : NO_IMAGE;
        }
        send(exchange, 200, reply(0, new int[0], part != null ? "0" : "1"));
    }

    private static int versionOf(byte[] image) {
        if (image.length < 12 || !new String(image, 0, 5, StandardCharsets.US_ASCII).equals("FWIMG")) {
            return -1;
        }
        return ByteBuffer.wrap(image, 8, 4).getInt();
    }

    /** The content of the multipart part with the given name, or null. */
    private static byte[] formPart(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(at, headersEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next + 2;
        }
        return null;
    }

    private byte[] readAll(InputStream in, long expected) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
            if (expected > 0) {
                synchronized (this) {
                    uploadReceived += read;
                }
            }
        }
        return body.toByteArray();
    }

    private static Map<String, String> formFields(byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String reply(int code, int[] values, String data) {
        StringBuilder reply = new StringBuilder().append(code).append(SEP).append(values.length).append(SEP);
        for (int value : values) {
            reply.append(value).append(SEP);
        }
        return reply.append(data).toString();
    }

    private static String notDefined(String form) {
        return "<html><head><title>Document Error: Not Found</title></head><body><h2>Access Error: Not Found</h2>"
                + "<p>Form " + form + " is not defined</p></body></html>";
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
