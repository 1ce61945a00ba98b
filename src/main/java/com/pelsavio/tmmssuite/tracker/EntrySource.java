package com.pelsavio.tmmssuite.tracker;

public class EntrySource {
    private static int sourceCode = 0;

    /**
     * Get source name.
     */
    public static String getSourceName() {
        String source;
        // Codes 1 to 3 have their own names. Code 0, the default, reads as "FromMain".
        if (sourceCode == 1) {
            source = "FromLowBNtn";
        } else if (sourceCode == 3) {
            // entry from deep link
            source = "FromDeepLink";
        } else if (sourceCode == 2) {
            source = "FromLowMNtn";
        } else {
            source = "FromMain";
        }

        return source;
    }

    /**
     * Set entry source.
     * @param source Entry source, 0 to 3; any other value resets it to 0 (entry from main).
     */
    public static void setSource(int source) {
        // Out-of-range values fall back to 0 rather than keeping the previous source.
        if (source >= 0  &&  source <= 3) {
            sourceCode = source;
        } else {
            sourceCode = 0;   // Entry from Main.
        }
    }
}
