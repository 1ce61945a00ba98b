package com.pelsavio.tmmssuite.util;

public class LogInformation {
    /**
     * Make a standard TAG which consists of
     * [ TMMS ].[CLASS_NAME] @ max length is 23!
     */
    public static String makeLogTag(Class ofClass) {
        String tag = "TMMS." + ofClass.getSimpleName();
        // Android log tags are limited to 23 characters, so longer names are cut rather than
        // rejected.
        if (tag.length() > 23){
            tag = tag.substring(0, 23); 
        }
        return tag;
    }
}
