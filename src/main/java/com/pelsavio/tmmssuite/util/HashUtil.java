/*
 * Hashes a string with a named MessageDigest algorithm and renders the digest as lowercase
 * hexadecimal; hash and digest simply call Encrypt.
 */
package com.pelsavio.tmmssuite.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * Hash algorithm
     */
    public static final String HASH_SPEC_SHA1 = "SHA-1";
    /**
     * Hash algorithm
     */
    public static final String HASH_SPEC_SHA256 = "SHA-256";
    /**
     * Hash algorithm
     */
    public static final String HASH_SPEC_MD5 = "MD5";
    private static final String LOG_TAG = LogInformation.makeLogTag(HashUtil.class);

    
    /**
     * Returns null, after logging, when src is null, when encName is null or empty, or when the
     * platform has no such algorithm. The text is encoded with the platform default charset, so
     * the same string can hash differently where that default differs.
     */
    public static String Encrypt(String src, String encName) {
        String result = null;
        if (src == null) {
            Log.e(LOG_TAG, "src is null");
        } else {
            byte[] src_bytes = src.getBytes();
            try {
                if (encName == null || encName.equals("")) {
                    Log.e(LOG_TAG, "encName is null");
                } else {
                    MessageDigest md = MessageDigest.getInstance(encName);
                    md.update(src_bytes);
                    result = bytes2Hex(md.digest());
                    if (result == null || result.length() == 0) {
                        Log.e(LOG_TAG, "result is null");
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                Log.e(LOG_TAG, "" + e);
            }
        }
        return result;
    }

    public static String bytes2Hex(byte[] bts)
    {
        String result = "";
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A value
            // below 16, such as 10, gives "a" and is padded to "0a", so every byte takes two
            // characters and an empty array gives "".
            String tmp = Integer.toHexString(bts[i] & 0xFF);
            if (tmp.length() == 1) {
                result += "0";
            }
            result += tmp;
        }
        return result;
    }

    public static String hash(String src, String encName) {
        return Encrypt(src, encName);
    }

    public static String digest(String src, String encName) {
        return Encrypt(src, encName);
    }
}
