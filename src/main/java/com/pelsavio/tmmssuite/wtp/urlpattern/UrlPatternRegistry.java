/*
 * Keeps one list of compiled UrlPatterns for each of the types 0 to 3, reached by index through
 * patternLists; any other type makes get throw IndexOutOfBoundsException. It is a lazily created
 * singleton whose public instance methods all synchronize on the instance. Callers iterating the
 * live list from getPatterns must lock the registry as well, as UrlPatternMatcher does.
 */
package com.pelsavio.tmmssuite.wtp.urlpattern;

import java.util.ArrayList;
import java.util.List;

public class UrlPatternRegistry {
    private static UrlPatternRegistry instance = null;

    private List typeZeroPatterns = null;
    private List typeOnePatterns=null;
    private List typeTwoPatterns=null;
    private List typeThreePatterns=null;
    private List patternLists=null;

    private UrlPatternRegistry() {
        typeZeroPatterns = new ArrayList();
        typeOnePatterns = new ArrayList();
        typeTwoPatterns = new ArrayList();
        typeThreePatterns = new ArrayList();
        patternLists = new ArrayList();

        patternLists.add(typeZeroPatterns);
        patternLists.add(typeOnePatterns);
        patternLists.add(typeTwoPatterns);
        patternLists.add(typeThreePatterns);
    }

    public static synchronized UrlPatternRegistry getInstance() {
        if (instance == null) {
            instance = new UrlPatternRegistry();
        }
        return instance;
    }

    private UrlPattern createPattern(String urlStr, long nID) {
        UrlPattern pattern = null;

        pattern = UrlPatternCompiler.buildUrlPattern(urlStr);
        pattern.pk = nID;

        return pattern;
    }

    public synchronized void clearPatterns(int nType) {
        ((List) patternLists.get(nType)).clear();
    }

    /**
     * Removes only the first pattern with this id. The break right after remove stops the for-each
     * from advancing over a modified list; an unknown id removes nothing.
     */
    public synchronized void removePatternByPk(int nType, int nID) {
        List patterns = (List) patternLists.get(nType);
        int index = 0;

        for (UrlPattern p : (List<UrlPattern>) patterns) {
            if (p.pk == nID) {
                patterns.remove(index);
                break;
            }
            index++;
        }
    }

    /**
     * Recompiles the first pattern with lPk in place, keeping its position; an unknown pk leaves
     * the list unchanged.
     */
    public synchronized void updatePattern(int nType, long lPk, String urlStr) {
        List patterns = (List) patternLists.get(nType);

        int index = 0;
        for (UrlPattern p : (List<UrlPattern>) patterns) {
            if (p.pk == lPk) {
                patterns.set(index, createPattern(urlStr, lPk));
                break;
            }
            index++;
        }
    }

    public synchronized void addPattern(int nType, String urlStr, long nID) {
        UrlPattern pattern = createPattern(urlStr, nID);
        ((List) patternLists.get(nType)).add(pattern);
    }

    /**
     * Clears the list, then compiles each entry with the Integer at the same index of pkList,
     * which must be at least as long. For example, entries "a.com" and "b.com" with pks 7 and 9
     * yield ids 7 and 9.
     */
    public synchronized void replacePatterns(int nType, List entryList, List pkList) {
        List destList = (List) patternLists.get(nType);
        UrlPattern up = null;

        destList.clear();
        int index = 0;
        for (String entry : (List<String>) entryList) {
            up = createPattern(entry, ((Integer) pkList.get(index)).intValue());
            destList.add(up);
            index++;
        }
    }

    /**
     * Returns the live list itself, so changes made through it affect later matches.
     */
    public synchronized List getPatterns(int nType) {
        return (List) patternLists.get(nType);
    }
}
