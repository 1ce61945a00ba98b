package com.pelsavio.tmmssuite.wtp.a;

import com.pelsavio.tmmssuite.wtp.urlpattern.UrlPatternRegistry;

import java.util.List;

/**
 * Keeps the URL patterns the checker matches in step with the four list tables. Every call goes
 * to the one UrlPatternRegistry, list type = pattern list index.
 */
public class UrlPatternSync {
    private static UrlPatternSync sInstance;

    private UrlPatternSync() {
    }

    public static synchronized UrlPatternSync getInstance() {
        if (sInstance == null) {
            sInstance = new UrlPatternSync();
        }
        return sInstance;
    }

    /** one url added */
    public void addPattern(int listType, String url, long id) {
        UrlPatternRegistry.getInstance().addPattern(listType, url, id);
    }

    /** one entry deleted */
    public void removePattern(int listType, long id) {
        UrlPatternRegistry.getInstance().removePatternByPk(listType, (int) id);
    }

    /** the whole list deleted */
    public void clearPatterns(int listType) {
        UrlPatternRegistry.getInstance().clearPatterns(listType);
    }

    /** one entry edited */
    public void updatePattern(int listType, int id, String url) {
        UrlPatternRegistry.getInstance().updatePattern(listType, id, url);
    }

    /** the whole list loaded */
    public void replacePatterns(int listType, List urls, List ids) {
        UrlPatternRegistry.getInstance().replacePatterns(listType, urls, ids);
    }
}
