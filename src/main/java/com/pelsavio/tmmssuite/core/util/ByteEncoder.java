package com.pelsavio.tmmssuite.core.util;

import android.util.Base64;

/**
 * Encodes bytes as text for request values.
 */
public class ByteEncoder {
    /**
     * Base64 without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
