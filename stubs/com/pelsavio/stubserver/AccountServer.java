/*
 * Stand-in for the maker's account and licence server, which cannot be had here. It listens on
 * this machine and refuses every request: each answer carries a non-zero ResponseCode, so no
 * sign-in, activation, key or licence request ever succeeds. The app reaches it only through its
 * server settings (server_protocol and the *_domain strings in res/values/strings.xml).
 */
package com.pelsavio.stubserver;

import java.io.IOException;

public final class AccountServer extends LocalServer {

    /** The one answer: a request that the server does not grant. */
    public static final String REFUSAL = "{\"ResponseCode\":\"93001003\",\"ResponseError\":\"Request refused\"}";

    /** Listens on the host and port of a setting such as "localhost:18080". */
    public AccountServer(String hostAndPort) throws IOException {
        super(hostAndPort);
        server.createContext("/", exchange -> {
            body(exchange);
            reply(exchange, 200, "application/json", REFUSAL);
        });
    }
}
