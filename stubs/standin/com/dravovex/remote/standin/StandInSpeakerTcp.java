/*
 * Stand-in speaker, TCP side: the speaker's management port (a plain stand-in for the device, not
 * the device's software). It listens on the loopback address only, keeps one byte per code and the
 * string values, and answers each request with a single write:
 *   GET  [0x47, code, 0x80]                 -> [0x52, code, 0x81, byte]
 *   GET of a string code                    -> [0x52, code, 0x80 | (n + 1), n UTF-8 bytes, 0x00]
 *   GET 0x2E (network list)                 -> [0x52, 0x11, 0x80, "<bss_list>...</bss_list>"]
 *   SET  [0x53, code, 0x80 | n, n bytes]    -> stored, then the ack [0x52, 0x11, 0x81, 0x00]
 *   restart [0x52, 0x20, 0x80]              -> ack; the speaker comes back on, out of standby
 * Standby is bit 7 of the mode byte (0x30): a SET of the mode with bit 7 puts the speaker in
 * standby, one without it wakes it on the source given.
 */
package com.dravovex.remote.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInSpeakerTcp implements AutoCloseable {

    public static final int MODE = 0x30;
    public static final int VOLUME = 0x25;

    private static final int NETWORK_LIST = 0x2E;
    private static final byte[] ACK = {0x52, 0x11, (byte) 0x81, 0x00};

    private final int port;
    private final byte[] values = new byte[256];
    private final Map<Integer, String> strings = new HashMap<>();
    /**
     * The networks the speaker sees: SSID and its security names.
     */
    private final Map<String, String[]> networks = new LinkedHashMap<>();
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket serverSocket;
    private int restarts;

    public StandInSpeakerTcp(int port) {
        this.port = port;

        strings.put(0x11, "<module>SPK.FW.4800_190715.R</module>");
        strings.put(0x14, "2.1");
        strings.put(0x15, "SPK00000A1B2C3");
        strings.put(0x16, "SPK00000A1B2C4");
        strings.put(0x20, "Stand-in speaker");

        values[VOLUME] = 30;                 // level 30, not muted
        values[0x26] = (byte) (0x80 | 30);   // balance centre
        // EQ as it leaves the factory: mode flags, then the six values stored as sent (value | 0x80)
        values[0x27] = (byte) 0x84;
        values[0x28] = (byte) (0x80 | 6);
        values[0x29] = (byte) (0x80 | 6);
        values[0x2A] = (byte) (0x80 | 4);
        values[0x2B] = (byte) (0x80 | 9);
        values[0x2C] = (byte) (0x80 | 8);
        values[0x2D] = (byte) (0x80 | 10);
        values[0x2F] = (byte) 0x82;          // Wi-Fi signal: good
        values[MODE] = 0x02;                 // Wi-Fi source, 20 min auto standby, on
        values[0x3D] = 100;                  // volume limit 100, off
        values[0x40] = (byte) 0x81;          // international version
        values[0x41] = 0x01;                 // wired master/slave connection
        values[0x43] = 0;                    // UI flags

        networks.put("Home", new String[]{"wpa2aes"});
        networks.put("Guest", new String[]{"none"});
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptClients, "stand-in-speaker-tcp");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Override
    public void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            synchronized (clients) {
                for (Socket client : clients) {
                    client.close();
                }
                clients.clear();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * The byte the speaker holds for a code, 0 to 255.
     */
    public synchronized int get(int code) {
        return values[code] & 0xFF;
    }

    /**
     * Changes the speaker's state from its own side (its buttons or remote), as the app's polling
     * would then see it.
     */
    public synchronized void set(int code, int value) {
        values[code] = (byte) value;
    }

    /**
     * A string value the speaker holds (name, network settings, versions, serials), or null.
     */
    public synchronized String getString(int code) {
        return strings.get(code);
    }

    /**
     * How many restarts (52 20 80) the speaker has been asked for.
     */
    public synchronized int getRestarts() {
        return restarts;
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread serving = new Thread(() -> serve(client), "stand-in-speaker-tcp-client");
                serving.setDaemon(true);
                serving.start();
            } catch (IOException e) {
                // the server socket was closed
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            for (;;) {
                int type = in.read();
                if (type < 0) {
                    break;
                }
                int code = in.readUnsignedByte();
                int length = (in.readUnsignedByte() - 0x80) & 0xFF;
                byte[] payload = new byte[type == 0x53 ? length : 0];
                in.readFully(payload);
                // one write per reply: the app takes a single read as the whole answer
                out.write(answer(type, code, payload));
                out.flush();
            }
        } catch (EOFException e) {
            // the app closed the connection mid-request
        } catch (IOException e) {
            // connection dropped or stand-in closed
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    private synchronized byte[] answer(int type, int code, byte[] payload) {
        if (type == 0x47) {
            if (code == NETWORK_LIST) {
                return networkList();
            }
            String text = strings.get(code);
            if (text != null) {
                return stringReply(code, text);
            }
            return new byte[]{0x52, (byte) code, (byte) 0x81, values[code]};
        }
        if (type == 0x53) {
            if (isStringCode(code)) {
                strings.put(code, new String(payload, StandardCharsets.UTF_8));
            } else if (payload.length > 0) {
                values[code] = payload[0];
            }
            return ACK.clone();
        }
        if (type == 0x52 && code == 0x20) {
            // restart: the speaker comes back up on its last source
            restarts++;
            values[MODE] = (byte) (values[MODE] & 0x7F);
            return ACK.clone();
        }
        // unknown request type: echo a bare header
        return new byte[]{0x52, (byte) code, (byte) 0x80};
    }

    private static boolean isStringCode(int code) {
        return code == 0x11 || (code >= 0x14 && code <= 0x16) || (code >= 0x20 && code <= 0x24);
    }

    private static byte[] stringReply(int code, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(0x52);
        reply.write(code);
        reply.write((0x80 + bytes.length + 1) & 0xFF);
        reply.write(bytes, 0, bytes.length);
        reply.write(0);
        return reply.toByteArray();
    }

    private byte[] networkList() {
        StringBuilder xml = new StringBuilder("<bss_list>");
        for (Map.Entry<String, String[]> network : networks.entrySet()) {
            xml.append("<bss><ssid>").append(network.getKey()).append("</ssid><security_list>");
            for (String security : network.getValue()) {
                xml.append("<security>").append(security).append("</security>");
            }
            xml.append("</security_list></bss>");
        }
        xml.append("</bss_list>");
        byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
        byte[] reply = new byte[3 + bytes.length];
        reply[0] = 0x52;
        reply[1] = 0x11;
        reply[2] = (byte) 0x80;
        System.arraycopy(bytes, 0, reply, 3, bytes.length);
        return reply;
    }
}
