/*
 * Stand-in for the outside HTTP hosts the app asks at start (the IP country lookup, the firmware
 * JSON with its binary, the privacy-policy JSON): a small server on 127.0.0.1 that serves the data
 * files under stubs/standin/http/. A text file's "{host}" is replaced with this server's
 * host:port, so the firmware JSON can name the binary's URL here.
 */
package com.dravovex.remote.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInHttpServer implements AutoCloseable {

    /** The data files, relative to the project folder (the working folder of tests and start.sh). */
    public static final Path DATA = Paths.get("stubs", "standin", "http");

    private final Path root;
    private final Map<String, String> replacedSettings = new HashMap<>();
    private HttpServer server;

    public StandInHttpServer(Path root) {
        this.root = root.toAbsolutePath().normalize();
    }

    /** Starts on a free port of 127.0.0.1. */
    public StandInHttpServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + host() + path;
    }

    /**
     * Points the app's start-up fetches (README "Settings for runs") at this server; close() puts
     * the settings back.
     */
    public StandInHttpServer pointAppHere() {
        point("remote.user_country_url", "/country.json");
        point("remote.firmware_json_url", "/firmware.json");
        point("remote.privacy_policy_url", "/policy.json");
        return this;
    }

    private void point(String setting, String path) {
        if (!replacedSettings.containsKey(setting)) {
            replacedSettings.put(setting, System.getProperty(setting));
        }
        System.setProperty(setting, url(path));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (HttpExchange ex = exchange) {
            String method = ex.getRequestMethod();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            if (name.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{host}", host())
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            }
            if ("HEAD".equals(method)) {
                ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    @Override
    public void close() {
        replacedSettings.forEach((setting, value) -> {
            if (value == null) {
                System.clearProperty(setting);
            } else {
                System.setProperty(setting, value);
            }
        });
        if (server != null) {
            server.stop(0);
        }
    }
}
