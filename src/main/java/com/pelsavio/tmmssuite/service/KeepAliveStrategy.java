package com.pelsavio.tmmssuite.service;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps an idle connection for as long as the server's "Keep-Alive: timeout=N" header allows,
 * otherwise for ServiceConfig.KEEP_ALIVE seconds.
 */
final class KeepAliveStrategy implements ConnectionKeepAliveStrategy {

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        HeaderElementIterator it = new BasicHeaderElementIterator(
                response.headerIterator(HTTP.CONN_KEEP_ALIVE));
        while (it.hasNext()) {
            HeaderElement he = it.nextElement();
            String value = he.getValue();
            if (value != null && "timeout".equalsIgnoreCase(he.getName())) {
                try {
                    return Long.parseLong(value) * 1000;
                } catch (NumberFormatException e) {
                    // fall back to the default below
                }
            }
        }
        return ServiceConfig.KEEP_ALIVE * 1000L;
    }
}
