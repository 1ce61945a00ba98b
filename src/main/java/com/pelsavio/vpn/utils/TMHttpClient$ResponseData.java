package com.pelsavio.vpn.utils;

import java.util.Map;

/**
 * What TMHttpClient.httpGet got: status code, body text and response headers (first value of each).
 */
public class TMHttpClient$ResponseData {
    public int responseCode;
    public String message;
    public Map<String, String> responseHeaders;
}
