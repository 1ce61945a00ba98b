/*
 * Base of the server stand-ins under stubs/: an HTTP server on this machine, at the "host:port" of
 * one of the app's server settings (res/values/strings.xml). Each stand-in adds its own pages.
 */
package com.pelsavio.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

public abstract class LocalServer {

    protected final HttpServer server;

    /** Listens on the host and port of a setting such as "localhost:18080". */
    protected LocalServer(String hostAndPort) throws IOException {
        int colon = hostAndPort.lastIndexOf(':');
        server = HttpServer.create(new InetSocketAddress(hostAndPort.substring(0, colon),
                Integer.parseInt(hostAndPort.substring(colon + 1))), 0);
    }

    /** The same over TLS, for a service that the app reaches by https. */
    protected LocalServer(String hostAndPort, SSLContext tls) throws IOException {
        int colon = hostAndPort.lastIndexOf(':');
        HttpsServer https = HttpsServer.create(new InetSocketAddress(hostAndPort.substring(0, colon),
                Integer.parseInt(hostAndPort.substring(colon + 1))), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server = https;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The request's body as text. */
    protected static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Answers with a status, a content type and a body. */
    protected static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    protected static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
