package com.pelsavio.tmmssuite.wtp.urlpattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlPatternCompiler {
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile("([+\\[\\](){}\\$.?\\^|])");

    public static UrlPattern buildUrlPattern(String input) {
        UrlPattern urlPattern = new UrlPattern();
        if (input == null || input.length() == 0) {
            return urlPattern;
        }

        String tmpInput = stripScheme(input);
        tmpInput = escapeRegex(tmpInput);
        String[] result = splitDomainAndPath(tmpInput);

        result[0] = appendWildcard(result[0]);

        urlPattern.domainPattern = Pattern.compile(result[0], 2);

        urlPattern.pathPattern = Pattern.compile(result[1], 2);

        return urlPattern;
    }

    static String escapeRegex(String input) {
        Matcher matcher = SPECIAL_CHARS_PATTERN.matcher(input);
        // $1 re-inserts the captured character after a literal backslash, so "." becomes "\.".
        String s = matcher.replaceAll("\\\\$1");
        return s.replace("*", ".*");
    }

    static String stripScheme(String input) {
        String tmpInput = input.toLowerCase();
        String[] arrayOfString = { "http://", "https://" };
        int j = arrayOfString.length;
        String str = "";
        for (int i = 0; i < j; i++) {
            String str1 = arrayOfString[i];
            if (tmpInput.startsWith(str1)) {
                str = str1;
                break;
            }
        }
        // Cuts the original, not the lowercased copy, so the rest keeps its case; when no scheme
        // matches the length is 0 and the input is unchanged.
        return input.substring(str.length());
    }

    public static String[] splitDomainAndPath(String input) {
        String[] result = null;

        int index = input.indexOf("/");

        // A slash only at the end keeps the whole input, slash included, as the domain with an
        // empty path; appendWildcard then trims that slash.
        if (index == -1 || index == input.length() - 1) {
            result = new String[] { input, "" };
        }
        else {
            result = new String[2];
            result[0] = input.substring(0, index);
            result[1] = input.substring(index + 1);
        }

        return result;
    }

    static String appendWildcard(String input) {
        String wp = input;
        if ((wp.endsWith("/")) || (wp.endsWith("\\"))) {
            if (wp.length() == 1) {
                wp = "";
            }
            else {
                wp = wp.substring(0, wp.length() - 1);
            }
        }
        return wp + "/*";
    }

}
