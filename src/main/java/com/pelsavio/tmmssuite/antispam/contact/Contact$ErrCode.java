package com.pelsavio.tmmssuite.antispam.contact;

/**
 * Constant order fixes each ordinal() value, so reordering changes those numbers.
 */
public enum Contact$ErrCode {
	SUCCESS, DUPLICATED, DBERROR, UNKNOWN_NUMBER
}
