/*
 * Typed property keys that CleanToolTask exposes and CleanTaskRunnable reads and writes on the
 * task's properties.
 */
package com.pelsavio.tmmssuite.cleantool;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

interface CleanToolKeys {
	static final ConfigKey<Integer> moduleId = new ConfigKey<Integer>(
			"ModuleId");
	/**
	 * Defaults to 0, so a task without a version accepts any module whose version is zero or more.
	 */
	static final ConfigKey<Integer> moduleVersion = new ConfigKey<Integer>(
			"ModuleVersion", 0);
	
	static final ConfigKey<String[]> malwareArray = new ConfigKey<String[]>(
			"MalwareArray");

	static final ConfigKey<String> uninstallPackageName = new ConfigKey<String>(
			"UninstallPackageName");
	
	static final ConfigKey<String> deactiveComponentName = new ConfigKey<String>(
			"DeactiveDpmComponentName");
	
	static final ConfigKey<String> cleanResultWarn = new ConfigKey<String>(
			"CleanResultWarn");
}
