/*
 * Looks up a display title for a settings item id in a fixed static table and shortens long titles
 * to a preview of MAX_LENGTH characters. Long titles are built in a shared static buffer, and ids
 * missing from the table come back unchanged as their own title.
 */
package com.pelsavio.socialprivacyscanner.data;

import java.util.HashMap;

/**
 * Maps item ids to item titles; titles longer than MAX_LENGTH are cut and end with "..."
 */
public class FBItemMap {
    private static HashMap titleMap = new HashMap();

    static {
        titleMap.put("31", "Review posts friends tag you in before they appear on your timeline?");
        titleMap.put("33", "Who can see posts you've been tagged in on your timeline?");
        titleMap.put("34", "Who can see what others post on your timeline?");
        titleMap.put("35", "Review tags people add to your own posts before the tags appear on Facebook?");
        titleMap.put("20", "Who can see your future posts?");
        titleMap.put("23", "Who can look you up using the email address or phone number you provided?");
        titleMap.put("24", "Do you want other search engines to link to your timeline?");
        
        titleMap.put("81", "Apps others use");
        titleMap.put("82", "Instant personalization");
        titleMap.put("83", "Old versions of Facebook for mobile");
    }
    
    private static final int MAX_LENGTH = 20;
    /**
     * Reused by every call to getItemTitleByItemId, so it is emptied before each new title is
     * written into it.
     */
    private static final StringBuffer stringBuf = new StringBuffer(300);
    
    public static String getItemTitleByItemId(String id) {
        if (titleMap.containsKey(id)) {
            String title = (String) titleMap.get(id);
            
            // Titles of MAX_LENGTH characters or fewer, such as "Apps others use" (15), skip this
            // branch and come back as they are.
            if (title.length() > MAX_LENGTH) {
                if (stringBuf.length() > 0) {
                    stringBuf.delete(0, stringBuf.length());
                }
                stringBuf.append(title);
                
                // The cut keeps 20 characters, and the last three are then overwritten by "...".
                // For example, "Who can see your future posts?" becomes "Who can see your ...",
                // which is 17 characters of text plus the dots.
                stringBuf.delete(MAX_LENGTH, stringBuf.length());
                stringBuf.replace(stringBuf.length() - 3, stringBuf.length(), "...");
                
                return stringBuf.toString();
            }
            
            return title;
        }
        return id;
    }
}
