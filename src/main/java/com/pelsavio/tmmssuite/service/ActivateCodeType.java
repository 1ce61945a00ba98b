/*
 * Kind of activation code stored for the account, with NONE when no code type is stored.
 */
package com.pelsavio.tmmssuite.service;

public enum ActivateCodeType {
    NONE, AK, GK
}
