/*
 * Stand-in for the maker's MARS app reputation server, which cannot be had here. It listens on
 * this machine where the app's mars_server_url setting points and answers the signed query form
 * that GpBlockerService and MarsRequester send (GET /app/tmmi?0103=<package>&0107=<version code>
 * ...&UserName=<user>&SecurityCode=<HMAC-SHA1>) from a table of its own: a bad SecurityCode gets
 * 401, a package missing from the table 404, a listed one 200 with {"app0":{...}}. A payment app
 * is judged genuine (a114 = 1) when the query's Signature (SHA-1 of the signing certificate)
 * is the one the table names, fake (-1) when it is another one, unknown (0) without one. Each
 * answer carries the app's privacy leak bits and risk level, its vulnerability level and whether
 * an update mends it.
 */
package com.pelsavio.stubserver;

import android.content.Context;
import android.net.Uri;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MarsServer extends LocalServer {

    /**
     * package | signer SHA-1 of the genuine app | threat name | category ("1" payment app) |
     * label | store URL | leak bits (R.array.privacy_leak_items order) | privacy risk level |
     * vulnerability level | 1 when an update of the app mends its vulnerabilities
     */
    static final String[] TABLE = {
        "com.example.ransomlocker||Ransom_Locker.A|0||||0|0|0",
        "com.example.bank|11966AB9C099F8FABEFAC54C08D5BE2BD8C903AF||1|Example Bank|https://play.google.com/store/apps/details?id=com.example.bank||0|0|0",
        "com.example.flashlight||||||10011000|3|0|0",
        "com.example.weather||||||00010000|0|0|0",
        "com.example.oldbrowser||||||00000000|0|3|1",
        "com.example.notes||||||00000000|0|2|0",
    };

    private final String username;
    private final String password;

    /** Listens where the app's mars_server_url points, for the app's MARS user name and password. */
    public MarsServer(Context app) throws IOException {
        super(Uri.parse(app.getString(R.string.mars_server_url)).getAuthority());
        username = app.getString(R.string.mars_server_username);
        password = app.getString(R.string.mars_server_pwd);
        server.createContext("/app/tmmi", this::answer);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int signedEnd = query == null ? -1 : query.indexOf("&UserName=");
        if (signedEnd < 0 || !username.equals(params.get("UserName"))
                || !sign(path + "?" + query.substring(0, signedEnd) + username).equals(params.get("SecurityCode"))) {
            reply(exchange, 401, "application/json", "{}");
            return;
        }
        String[] row = find(params.get("0103"));
        if (row == null) {
            reply(exchange, 404, "application/json", "{}");
            return;
        }
        try {
            JSONObject app = new JSONObject();
            app.put("8103", row[2]);
            app.put("a113", row[3]);
            if ("1".equals(row[3])) {
                String signature = params.get("Signature");
                int isOri = signature == null ? 0 : signature.equalsIgnoreCase(row[1]) ? 1 : -1;
                app.put("a114", isOri);
                app.put("8102", isOri == -1 ? 400 : 200);
                app.put("ori_label", row[4]);
                app.put("a111", row[5]);
            }
            app.put("leak_bits", row[6]);
            app.put("privacy_risk_level", Integer.parseInt(row[7]));
            app.put("vulnerability_level", Integer.parseInt(row[8]));
            app.put("upgrade_available", Integer.parseInt(row[9]));
            reply(exchange, 200, "application/json", new JSONObject().put("app0", app).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String[] find(String packageName) {
        for (String line : TABLE) {
            String[] row = line.split("\\|", -1);
            if (row[0].equals(packageName)) {
                return row;
            }
        }
        return null;
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
