package com.pelsavio.tmmssuite.wtp.urlcheck;

import android.content.Context;
import android.database.Cursor;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.client.BaseList;
import com.pelsavio.tmmssuite.wtp.client.WtpUrlDBHelper;
import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;
import com.pelsavio.tmmssuite.wtp.urlpattern.UrlPatternMatcher;
import com.pelsavio.tmmssuite.wtp.urlpattern.WtpBlockChecker;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Splits URLs and checks them against the four lists, the URL cache and the rating server. The
 * single instance is also reached as UrlChecker.getChecker().
 */
public class UrlParser {
    private static final int TIMEOUT_MS = 10000;
    private static UrlChecker sInstance;

    public static synchronized UrlParser getInstance() {
        if (sInstance == null) {
            sInstance = new UrlChecker();
        }
        return sInstance;
    }

    public static String[] parse(String url) {
        return parseUrl(url);
    }

    /**
     * [0] host and path without scheme and port, [1] port text, [2] "true" only for an explicit
     * port, [3] the URL without scheme.
     */
    public static String[] parseUrl(String url) {
        String[] result = new String[4];
        String rest = url == null ? "" : url.trim();
        String port = "80";
        String lower = rest.toLowerCase(Locale.ENGLISH);
        if (lower.startsWith("https://")) {
            rest = rest.substring(8);
            port = "443";
        } else if (lower.startsWith("http://")) {
            rest = rest.substring(7);
        }
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        boolean explicitPort = false;
        int colon = host.indexOf(':');
        if (colon >= 0) {
            port = host.substring(colon + 1);
            host = host.substring(0, colon);
            explicitPort = true;
        }
        result[0] = host + path;
        result[1] = port;
        result[2] = String.valueOf(explicitPort);
        result[3] = rest;
        return result;
    }

    /**
     * Fills request with the rating and block decision for url. Returns false when no rating could
     * be had (server unset or unreachable); request is then left as it was.
     */
    public boolean checkUrl(String hostPath, String port, String explicitPort, UrlCheckRequest request, String url) {
        String target = url != null && url.length() > 0 ? url : hostPath;
        if (target == null || target.length() == 0) {
            return false;
        }
        WtpSettings settings = WtpSettings.getInstance();
        boolean pcOn = (Boolean) settings.get(WtpSettings.PC_ENABLED);
        boolean wrsOn = (Boolean) settings.get(WtpSettings.SAFE_SURFING);
        UrlPatternMatcher matcher = UrlPatternMatcher.getInstance();
        boolean pcException = matcher.matchesAny(BaseList.PC_WHITE, target);
        boolean wrsException = matcher.matchesAny(BaseList.WTP_WHITE, target);

        // the blocked lists need no rating
        if (pcOn && !pcException && matcher.matchesAny(BaseList.PC_BLACK, target)) {
            request.setResult(0, 0, 0, true, BaseList.PC_BLACK, false, wrsException);
            return true;
        }
        if (wrsOn && !wrsException && matcher.matchesAny(BaseList.WTP_BLACK, target)) {
            request.setResult(0, 0, 0, true, BaseList.WTP_BLACK, pcException, false);
            return true;
        }

        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        int[] rating = queryCache(context, target);
        if (rating == null) {
            rating = queryServer(target);
            if (rating == null) {
                return false;
            }
            UrlCheckResult status = new UrlCheckResult();
            status.setResult(rating[0], rating[1], rating[2], false, 0, pcException, wrsException);
            WtpUrlDBHelper.addUrl(context, target, status);
        }

        request.setResult(rating[0], rating[1], rating[2], false, 0, pcException, wrsException);
        boolean blocked = new WtpBlockChecker().checkUrlBlocked(request);
        request.setResult(rating[0], rating[1], rating[2], blocked, blocked ? request.blockReason : 0,
                pcException, wrsException);
        return true;
    }

    /**
     * {type, score, risk} from the URL cache, or null when the URL is not cached.
     */
    private int[] queryCache(Context context, String target) {
        if (context == null) {
            return null;
        }
        int[] rating = null;
        Cursor cursor = WtpUrlDBHelper.queryUrl(context, WtpProvider.URI_CACHE_URL,
                new String[] { "type", "score", "risk" }, "name = ?", new String[] { target }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rating = new int[] { cursor.getInt(0), cursor.getInt(1), cursor.getInt(2) };
            }
            cursor.close();
        }
        return rating;
    }

    /**
     * Asks the rating server for {type, score, risk}. The server's address comes from the
     * provider under WtpKeys.SERVER_URL_KEY; its answer is a JSON object with "category",
     * "score" and "risk". Returns null when the server is unset, unreachable or answers badly.
     */
    private int[] queryServer(String target) {
        Object provider = Global.get(WtpKeys.SERVER_URL_KEY);
        String server = provider instanceof WtpServerUrl ? ((WtpServerUrl) provider).getWtpServerUrl() : null;
        if (server == null || server.length() == 0) {
            Log.e("no rating server set");
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String query = (server.indexOf('?') < 0 ? "?" : "&") + "url=" + URLEncoder.encode(target, "UTF-8");
            conn = (HttpURLConnection) new URL(server + query).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("rating server answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            return new int[] { json.getInt("category"), json.getInt("score"), json.getInt("risk") };
        } catch (IOException e) {
            Log.e("rating server unreachable: " + e);
            return null;
        } catch (JSONException e) {
            Log.e("bad answer from rating server: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
