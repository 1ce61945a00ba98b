/*
 * Holds one URL rule as a numeric id plus a domain regex and a path regex.
 */
package com.pelsavio.tmmssuite.wtp.urlpattern;

import java.util.regex.Pattern;

public class UrlPattern {
    public long pk = 0L;
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE; the empty default regex fully matches only an empty
     * string.
     */
    public Pattern domainPattern = Pattern.compile("", 2);
    public Pattern pathPattern = Pattern.compile("", 2);

    @Override
    public String toString() {
        return "URLPattern [pk=" + this.pk + ", domain=" + this.domainPattern.pattern() + ", path="
                + this.pathPattern.pattern() + "]";
    }
}
