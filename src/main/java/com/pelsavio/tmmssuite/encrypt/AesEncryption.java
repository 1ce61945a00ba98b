package com.pelsavio.tmmssuite.encrypt;

import com.pelsavio.tmmssuite.core.util.Encryption;

/**
 * The name callers use for core.util.Encryption. The same key and text always give the same hex
 * output, so encrypted names can serve as lookup keys.
 */
public class AesEncryption extends Encryption {
}
