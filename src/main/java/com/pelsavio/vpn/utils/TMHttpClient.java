package com.pelsavio.vpn.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP GET used by the VPN parts.
 */
public class TMHttpClient {

    /**
     * Headers with an empty value are not sent. The timeout (ms) applies to connecting and to
     * reading. Throws on network failure.
     */
    public static ResponseData httpGet(String urlString, Map<String, String> headers, int timeout)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getValue() != null && h.getValue().length() > 0) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            ResponseData data = new ResponseData();
            data.responseCode = conn.getResponseCode();
            HashMap<String, String> responseHeaders = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    responseHeaders.put(h.getKey(), h.getValue().get(0));
                }
            }
            data.responseHeaders = responseHeaders;
            InputStream in = data.responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                try {
                    char[] buf = new char[4096];
                    int n;
                    while ((n = reader.read(buf)) != -1) {
                        sb.append(buf, 0, n);
                    }
                } finally {
                    reader.close();
                }
            }
            data.message = sb.toString();
            return data;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * What TMHttpClient.httpGet got: status code, body text and response headers (first value of each).
     */
    public static class ResponseData {
        public int responseCode;
        public String message;
        public Map<String, String> responseHeaders;
    }
}
