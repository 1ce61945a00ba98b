/*
 * Stand-in for the maker's account and licence server, which cannot be had here. It listens on
 * this machine and refuses every request: each answer carries a non-zero ResponseCode, so no
 * sign-in, activation, key or licence request ever succeeds. The app reaches it only through its
 * server settings (server_protocol and the *_domain strings in res/values/strings.xml).
 */
package com.pelsavio.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AccountServer {

    /** The one answer: a request that the server does not grant. */
    public static final String REFUSAL = "{\"ResponseCode\":\"93001003\",\"ResponseError\":\"Request refused\"}";

    private final HttpServer server;

    /** Listens on the host and port of a setting such as "localhost:18080". */
    public AccountServer(String hostAndPort) throws IOException {
        int colon = hostAndPort.lastIndexOf(':');
        server = HttpServer.create(new InetSocketAddress(hostAndPort.substring(0, colon),
                Integer.parseInt(hostAndPort.substring(colon + 1))), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
