package com.pelsavio.tmmssuite.wtp.b;

import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

/**
 * One blocked bookmark found by the bookmark scan: its url, its bookmark id and the check result.
 */
public class a {
    private String url;
    private int id;
    private UrlCheckResult entry;

    public void a(String url) {
        this.url = url;
    }

    public void a(int id) {
        this.id = id;
    }

    public void a(UrlCheckResult entry) {
        this.entry = entry;
    }

    public String a() {
        return url;
    }

    public int b() {
        return id;
    }

    public UrlCheckResult c() {
        return entry;
    }
}
