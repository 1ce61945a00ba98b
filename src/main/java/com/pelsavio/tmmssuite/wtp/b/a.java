package com.pelsavio.tmmssuite.wtp.b;

import com.pelsavio.tmmssuite.wtp.urlcheck.c;

/**
 * One blocked bookmark found by the bookmark scan: its url, its bookmark id and the check result.
 */
public class a {
    private String url;
    private int id;
    private c entry;

    public void a(String url) {
        this.url = url;
    }

    public void a(int id) {
        this.id = id;
    }

    public void a(c entry) {
        this.entry = entry;
    }

    public String a() {
        return url;
    }

    public int b() {
        return id;
    }

    public c c() {
        return entry;
    }
}
