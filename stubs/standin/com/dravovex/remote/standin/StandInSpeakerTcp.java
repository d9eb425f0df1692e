/*
 * Stand-in speaker, TCP side (placeholder): the speaker's management port. Until the full
 * protocol lands here it only accepts connections on the port and closes them.
 */
package com.dravovex.remote.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StandInSpeakerTcp implements AutoCloseable {

    private final int port;
    private ServerSocket serverSocket;

    public StandInSpeakerTcp(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    // accepted and closed
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stand-in-tcp");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Override
    public void close() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }
}
