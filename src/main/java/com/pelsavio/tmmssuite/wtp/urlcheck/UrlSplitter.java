package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * Splits a URL into the four parts the checker takes; see UrlParser.parseUrl.
 */
public class UrlSplitter {
    public static String[] split(String url) {
        return UrlParser.parseUrl(url);
    }
}
