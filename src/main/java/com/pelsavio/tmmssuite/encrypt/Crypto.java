package com.pelsavio.tmmssuite.encrypt;

import com.pelsavio.tmmssuite.core.util.Encryption;

/**
 * The name callers use for core.util.Encryption: encrypt(seed, text) gives AES hex text, and
 * decrypt(seed, hex) throws BadPaddingException when the seed does not match.
 */
public class Crypto extends Encryption {
}
