package com.pelsavio.tmmssuite.antispam.a;

/**
 * Phone number key used to match list entries: the digits of the number (other characters
 * dropped), cut to the last count digits. For example ("+1 (555) 123-4567", 7) gives "1234567".
 */
public class NumberKey {
    public static String lastDigits(String number, int count) {
        if (number == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= '0' && ch <= '9') {
                digits.append(ch);
            }
        }
        // A number without digits (e.g. a sender name) is matched as written.
        if (digits.length() == 0) {
            return number;
        }
        if (digits.length() > count) {
            return digits.substring(digits.length() - count);
        }
        return digits.toString();
    }
}
