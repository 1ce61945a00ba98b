package com.pelsavio.tmmssuite.wtp.browseroper;

/**
 * Packages of the instant messaging apps whose links IM protection checks.
 */
public class BrowserPackages {
    public static final String[] IM_PACKAGES = { "jp.naver.line.android", "com.whatsapp" };
}
