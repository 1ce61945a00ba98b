/*
 * Stand-in for the maker's URL rating service (WRS) and its online block page, which cannot be had
 * here. It listens on this machine where the app's settings wrs_url and wrs_block_page point
 * (res/values/strings.xml). A rating request, GET with "url=<address>" as UrlParser sends it, is
 * answered from the table below as JSON {"category", "score", "risk"}; an address whose host (or
 * a parent domain of it) is not in the table is answered as unrated. The block page shows the
 * parameters that BlockPageHandler sends: LOCALE, Address, Type, Rating and BlockedType.
 */
package com.pelsavio.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class WrsServer extends LocalServer {

    /** Risk levels as the app indexes its risk names: 0 untested, 1 safe, 2 suspicious, 3 dangerous. */
    private static final int UNTESTED = 0, SAFE = 1, DANGEROUS = 3;

    /** The rating of an unknown site: no category, a score between suspicious and safe, untested. */
    static final int[] UNRATED = { 0, 71, UNTESTED };

    /** Host -> {category, score, risk}; a lower score is more dangerous. */
    private static final Map<String, int[]> RATINGS = new LinkedHashMap<>();
    static {
        RATINGS.put("malware.test", new int[] { 7, 20, DANGEROUS });
        RATINGS.put("adult.test", new int[] { 1, 91, SAFE });
        RATINGS.put("news.test", new int[] { 2, 91, SAFE });
    }

    private static final String[] BLOCK_PAGE_PARAMETERS = { "LOCALE", "Address", "Type", "Rating", "BlockedType" };

    /** Listens on the host and port of a setting such as "localhost:18081". */
    public WrsServer(String hostAndPort) throws IOException {
        super(hostAndPort);
        server.createContext("/rate", exchange -> {
            int[] rating = rate(query(exchange).get("url"));
            reply(exchange, 200, "application/json", String.format(Locale.US,
                    "{\"category\":%d,\"score\":%d,\"risk\":%d}", rating[0], rating[1], rating[2]));
        });
        server.createContext("/block", exchange -> {
            Map<String, String> query = query(exchange);
            StringBuilder page = new StringBuilder("<html><body><h1>Blocked</h1><dl>");
            for (String name : BLOCK_PAGE_PARAMETERS) {
                if (query.containsKey(name)) {
                    page.append("<dt>").append(name).append("</dt><dd>").append(escape(query.get(name))).append("</dd>");
                }
            }
            reply(exchange, 200, "text/html; charset=utf-8", page.append("</dl></body></html>").toString());
        });
    }

    /** The rating of the address's host, or of its nearest rated parent domain. */
    static int[] rate(String address) {
        if (address == null) {
            return UNRATED;
        }
        String host = address.toLowerCase(Locale.US).replaceFirst("^[a-z][a-z0-9+.-]*://", "");
        host = host.split("[/?#:]", 2)[0];
        for (String domain = host; !domain.isEmpty(); ) {
            int[] rating = RATINGS.get(domain);
            if (rating != null) {
                return rating;
            }
            int dot = domain.indexOf('.');
            domain = dot < 0 ? "" : domain.substring(dot + 1);
        }
        return UNRATED;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
