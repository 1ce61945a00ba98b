/*
 * Hashes strings with a named MessageDigest and formats byte arrays as hex. Encrypt computes a
 * one-way digest despite its name, and hash and digest simply delegate to it.
 */
package com.pelsavio.tmmssuite.core.util;

import com.pelsavio.tmmssuite.core.sys.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public final static String HASH_SPEC_SHA256 = "SHA-256";
    public final static String HASH_SPEC_MD5 = "MD5";

    /**
     * Returns null for a null source, a null or empty algorithm name, or an algorithm the platform
     * lacks. The string is hashed as its default-charset bytes.
     */
    public static String Encrypt(String src, String encName) {
        String result = null;
        MessageDigest alg;

        if (src == null) {
            Log.e("src is null");
            return result;
        } else {
            byte[] bSrc = src.getBytes();
            try {
                if (encName != null && !encName.equals("") ) {
                    alg = MessageDigest.getInstance(encName);
                    alg.update(bSrc);
                    result = bytes2Hex(alg.digest());
                    if (result == null || result.length() == 0) {
                        Log.e("result is null");
                    }
                } else {
                    Log.e("encName is null");
                }
            } catch (NoSuchAlgorithmException e) {
                Log.e("" + e);
            }

            return result;
        }
    }

    public static String hash(String src, String encName) {
        return Encrypt(src, encName);
    }

    public static String digest(String src, String encName) {
        return Encrypt(src, encName);
    }

    /**
     * Output is lowercase and zero-padded: byte 0x0A yields "a", so a "0" is prepended to give
     * "0a"; -1 yields "ff" after masking with 0xFF.
     */
    public static String bytes2Hex(byte[] src) {
        String result = "";
        String tmp;
        for ( int i = 0; i < src.length; i++) {
            tmp = Integer.toHexString(0xFF & src[i]);
            if (tmp.length() == 1) {
                result = result + "0";
            }
            result += tmp;
        }

        return result;
    }

    private final static byte[] HEX = "0123456789ABCDEF".getBytes();

    /**
     * Uppercase counterpart of bytes2Hex, so the two produce different text for the same bytes.
     */
    public static String toHexString(byte[] b) {
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            buff[2 * i] = HEX[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = HEX[b[i] & 0x0f];
        }
        return new String(buff);
    }

}
