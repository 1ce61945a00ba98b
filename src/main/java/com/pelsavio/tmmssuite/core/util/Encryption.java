/*
 * Encrypts and decrypts strings with AES, using a key derived from a seed string and carrying the
 * ciphertext as uppercase hex text. The public encrypt and decrypt turn the seed into a 16-byte
 * key through getRawKey, run the private byte-array overloads that build the Cipher, and convert
 * between bytes and hex with toHex and toByte. A round trip succeeds only with the same seed and
 * the same key-derivation path on both sides. Most failures are printed and yield null or an empty
 * string.
 */
package com.pelsavio.tmmssuite.core.util;

import com.pelsavio.tmmssuite.core.sys.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    private static final String HEX = "0123456789ABCDEF";

    /**
     * Writes the high nibble, then the low nibble, as uppercase hex; masking with 0x0f discards
     * the sign extension of negative bytes, so -1 (0xFF) becomes "FF".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(
                HEX.charAt(b & 0x0f));        
    }

    /**
     * The second argument is hex ciphertext as produced by encrypt, not clear text. Returns null
     * when any step other than padding fails, such as a null seed or a non-hex digit.
     * BadPaddingException is rethrown to the caller, since a wrong seed or damaged data typically
     * ends that way.
     */
    public static String decrypt(String seed, String cleartext) throws BadPaddingException {
        byte[] rawKey = null;
        byte[] result = null;
        try {
            rawKey = getRawKey(seed.getBytes());
            result = decrypt(rawKey, toByte(cleartext));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result!=null?new String(result):null;
    }

    private static byte[] decrypt(byte[] raw, byte[] clear) throws BadPaddingException {
        byte[] decrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = cipher.doFinal(clear);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Returns an empty string rather than null when encryption fails, because toHex maps a null
     * result to "".
     */
    public static String encrypt( String seed,  String cleartext)  {
        byte[] result = null;
            try{
                byte[] rawKey = getRawKey(seed.getBytes());
                result = encrypt(rawKey, cleartext.getBytes());
                if(result == null  || result.length == 0){   
                   Log.e("encrypt completed, null");
                }
            } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }  catch (Exception e) {
                e.printStackTrace();
            }
        return toHex(result);
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) {
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(clear);
            if(encrypted == null || encrypted.length == 0){   
               Log.e("do encrypt result is null");
            }
        } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Both paths yield 16 bytes, an AES-128 key. The seeded SHA1PRNG feeds a 128-bit KeyGenerator,
     * so the same seed gives the same key only if that generator repeats its output for a given
     * seed.
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        try {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } catch (NoSuchProviderException e) {
            // Without the "Crypto" provider a seeded SHA1PRNG need not repeat its output, so the
            // key comes from the seed's SHA-256 digest instead.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
        }
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Reads two hex digits per byte and drops an odd trailing character, so "0aF" gives the single
     * byte 0x0A. Values above 127 wrap through byteValue, so "FF" becomes -1.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
        	appendHex(result, buf[i]);
        }
        return result.toString();
    }

}
