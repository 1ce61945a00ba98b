/*
 * Tests a URL against every registry pattern of one type. The URL is split at its first slash with
 * the same splitter the compiler uses. It matches when a pattern's domain regex fully matches the
 * part before the slash and its path regex fully matches the part after; the first hit is logged
 * and ends the search.
 */
package com.pelsavio.tmmssuite.wtp.urlpattern;

import java.util.List;

import com.pelsavio.tmmssuite.core.sys.Logger;

public class UrlPatternMatcher {
    private static UrlPatternMatcher instance = null;

    private UrlPatternRegistry registry = null;

    private UrlPatternMatcher() {
        this.registry = UrlPatternRegistry.getInstance();
    }

    public static synchronized UrlPatternMatcher getInstance() {
        if (instance == null) {
            instance = new UrlPatternMatcher();
        }
        return instance;
    }

    public synchronized boolean matchesAny(int nType, String urlStr) {
        boolean matched = false;

        if (urlStr == null || urlStr.length() == 0) {
            return false;
        }

        String[] result = UrlPatternCompiler.splitDomainAndPath(urlStr);

        // Locks the same monitor the registry's synchronized methods use, so the live list cannot
        // change during the loop.
        synchronized (this.registry) {
        List patterns = this.registry.getPatterns(nType);

        for (UrlPattern p : (List<UrlPattern>) patterns) {
            if (p.domainPattern.matcher(result[0]).matches()
                    && p.pathPattern.matcher(result[1]).matches()) {
                Logger.info("match type " + nType + " for pattern " + p);
                matched = true;
                break;
            }

        }
        }

        return matched;
    }
}
