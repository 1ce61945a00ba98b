package com.pelsavio.tmmssuite.tracker;

public class LegacyEntrySource {
    private static int sourceCode = 0;

    /**
     * Get source name.
     */
    public static String getSourceName() {
        String source;
        // Only code 2 has its own name. Codes 0 and 1 both read as "FromMain".
        if (sourceCode == 2) {
            // entry from deep link
            source = "FromDeepLink";
        } else {
            source = "FromMain";
        }

        return source;
    }

    /**
     * Set entry source.
     * @param source Entry source, 0 to 2, where 2 is entry from a deep link;
     *               any other value resets it to 0 (entry from main).
     */
    public static void setSource(int source) {
        // Values outside 0 to 2 fall back to 0 rather than keeping the previous source.
        if (source >= 0  &&  source <= 2) {
            sourceCode = source;
        } else {
            sourceCode = 0;   // Entry from Main.
        }
    }
}
