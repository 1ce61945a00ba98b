package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * The URL checker under its short names: a() is UrlParser.getInstance(), a(url) is
 * UrlParser.parseUrl(url), and the five-argument a is checkUrl.
 */
public class b extends UrlParser {
    b() {
    }

    public static b a() {
        return (b) getInstance();
    }

    public static String[] a(String url) {
        return parseUrl(url);
    }

    public boolean a(String hostPath, String port, String explicitPort, UrlCheckResult result, String url) {
        return checkUrl(hostPath, port, explicitPort, result, url);
    }
}
