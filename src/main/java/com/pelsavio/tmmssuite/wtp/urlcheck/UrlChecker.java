package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * The URL checker under its own names: getChecker() is UrlParser.getInstance(), splitUrl(url) is
 * UrlParser.parseUrl(url), and check is checkUrl. They keep names of their own, because a
 * parseUrl or checkUrl here would call itself.
 */
public class UrlChecker extends UrlParser {
    UrlChecker() {
    }

    public static UrlChecker getChecker() {
        return (UrlChecker) getInstance();
    }

    public static String[] splitUrl(String url) {
        return parseUrl(url);
    }

    public boolean check(String hostPath, String port, String explicitPort, UrlCheckResult result, String url) {
        return checkUrl(hostPath, port, explicitPort, result, url);
    }
}
