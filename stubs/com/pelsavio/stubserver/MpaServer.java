/*
 * Stand-in for the maker's MPA feedback server (usage data and feedback texts), which cannot be had
 * here. It listens over https on this machine where the app's mpa_server setting points, with a
 * self-signed certificate for that host that it makes when created, and takes what
 * FeedbackService.upload posts: one JSON record per POST (the queued item's id, type "Text" or
 * "Data", content, time and locale, its product and licence fields, and the product_guid, pid,
 * product_version and phase of the running product). A record with an id, a known type and a
 * content is kept, once per id (a record posted again after a lost answer is not kept twice), and
 * answered 200, which the client takes as accepted; a body that is no such record gets 400, any
 * other method 405.
 */
package com.pelsavio.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MpaServer extends LocalServer {

    private static final List<String> TYPES = Arrays.asList("Text", "Data");

    private final Map<String, JSONObject> records = new LinkedHashMap<>();

    /** Listens at the host and port of the mpa_server setting (such as "localhost:18086"). */
    public MpaServer(String hostAndPort) throws IOException, GeneralSecurityException {
        super(hostAndPort, selfSigned(hostAndPort));
        server.createContext("/", this::take);
    }

    /** The records taken so far, in the order they came. */
    public synchronized List<JSONObject> records() {
        return new ArrayList<>(records.values());
    }

    private void take(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "text/plain", "");
            return;
        }
        JSONObject record;
        try {
            record = new JSONObject(body(exchange));
        } catch (JSONException e) {
            record = null;
        }
        if (record == null || record.optString("id").isEmpty() || !TYPES.contains(record.optString("type"))
                || !record.has("content")) {
            reply(exchange, 400, "text/plain", "not a feedback record");
            return;
        }
        synchronized (this) {
            records.putIfAbsent(record.optString("id"), record);
        }
        reply(exchange, 200, "text/plain", "");
    }
}
