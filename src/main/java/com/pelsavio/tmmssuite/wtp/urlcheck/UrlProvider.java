package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * Gives the address of the URL rating server. Stored under WtpKeys.SERVER_URL_KEY; it is also a
 * WtpServerUrl, the older name of the same thing.
 */
public interface UrlProvider extends WtpServerUrl {
    String getUrl();

    @Override
    default String getWtpServerUrl() {
        return getUrl();
    }
}
