package com.pelsavio.tmmssuite.supporttool.bean;

/**
 * dump db/prefs enum
 */
public enum DumpDataSource {
	DATA_PREFS, DATA_SQLITE, All;
}
