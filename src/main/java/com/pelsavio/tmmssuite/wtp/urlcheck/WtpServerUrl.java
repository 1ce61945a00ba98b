/*
 * Declares one getter through which implementers supply the server URL string.
 */
package com.pelsavio.tmmssuite.wtp.urlcheck;

public interface WtpServerUrl {
    public String getWtpServerUrl();
}
