package com.pelsavio.vpn.demo.interfaces.impl;

/**
 * Outcome of DrYamatoTaskImpl's certificate download, reported through sendBackResult.
 */
enum ResultCode {
    OK,
    TOKEN_FAIL,
    KEY_FAIL,
    CERT_FAIL
}
