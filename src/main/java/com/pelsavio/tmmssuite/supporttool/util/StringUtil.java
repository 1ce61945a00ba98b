/*
 * Emptiness checks for strings and a tag-based value extractor for XML text.
 */
package com.pelsavio.tmmssuite.supporttool.util;

public class StringUtil {

    /**
     * Returns true, meaning an error, as soon as any element is null or empty; an empty array
     * gives false.
     */
    public static boolean chkStringAryValue(String aryStringInfo[]) {
        boolean error = false;
        for (String value : aryStringInfo) {
            if (value == null || value.equals("")) {
                error = true;
                break;
            }
        }

        return error;
    }

    public static boolean chkStringValue(String aryStringInfo) {
        boolean error = false;
        if (aryStringInfo == null || aryStringInfo.equals("")) {
            error = true;
        }

        return error;
    }
    
    /**
     * Returns the text between the first tagStart and the first tagEnd, or "" if either is absent.
     * For "<a>x</a>", index1 = 3 and index2 = 4, which gives "x". If tagEnd comes first, substring
     * throws and "" is returned.
     */
    public static String parseXMLValueByTag(String src, String tagStart, String tagEnd) {
        String parseValue = "";
        try {
            if (!src.contains(tagStart) || !src.contains(tagEnd)) {
                return parseValue;
            }
            int index1 = src.indexOf(tagStart) + tagStart.length();
            int index2 = src.indexOf(tagEnd);
            parseValue = src.substring(index1, index2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseValue;
    }

}
