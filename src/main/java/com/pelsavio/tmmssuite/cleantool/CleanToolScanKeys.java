/*
 * Declares the typed configuration keys a clean-tool scan uses to hold found malware per module
 * and the name of the module being scanned.
 */
package com.pelsavio.tmmssuite.cleantool;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

import java.util.Map;

interface CleanToolScanKeys {
	final static ConfigKey<Map<String,String[]>> malwareMapKey = new ConfigKey<Map<String,String[]>>("MalwareMap");
	final static ConfigKey<String> scanModuleNameKey = new ConfigKey<String>("ScanModuleName");

}
