/*
 * Builds an Apache DefaultHttpClient over the given connection manager and parameters. Its only
 * change is that it plugs in KeepAliveStrategy to decide how long idle pooled connections stay
 * reusable.
 */
package com.pelsavio.tmmssuite.service;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Http client with keep-alive strategy
 */
final class KeepAliveHttpClient extends DefaultHttpClient {

    KeepAliveHttpClient(ClientConnectionManager conman, HttpParams params) {
        super(conman, params);
    }

    @Override
    protected ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy() {
        return new KeepAliveStrategy();
    }
}
