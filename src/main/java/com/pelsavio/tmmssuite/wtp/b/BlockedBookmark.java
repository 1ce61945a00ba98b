package com.pelsavio.tmmssuite.wtp.b;

import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

/**
 * One blocked bookmark found by the bookmark scan: its url, its bookmark id and the check result.
 */
public class BlockedBookmark {
    private String url;
    private int id;
    private UrlCheckResult entry;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEntry(UrlCheckResult entry) {
        this.entry = entry;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public UrlCheckResult getEntry() {
        return entry;
    }
}
