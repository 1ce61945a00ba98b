package com.pelsavio.tmmssuite.encrypt;

import com.pelsavio.tmmssuite.core.util.Encryption;

import javax.crypto.BadPaddingException;

/**
 * AES encryption of short strings under the app's own fixed key, giving hex text.
 */
public class TmEncrypt {
    private static final String KEY = "PLACEHOLDER_TM_KEY";

    private TmEncrypt() {
    }

    /**
     * Encrypts the first len characters of str.
     */
    public static String encryptStr(String str, int len) {
        return Encryption.encrypt(KEY, str.substring(0, len));
    }

    /**
     * Returns null when str was not made by encryptStr.
     */
    public static String decryptStr(String str) {
        try {
            return Encryption.decrypt(KEY, str);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
