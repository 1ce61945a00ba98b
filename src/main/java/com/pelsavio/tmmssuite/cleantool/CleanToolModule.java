package com.pelsavio.tmmssuite.cleantool;

import android.os.Bundle;

/**
 * What a downloaded clean module (class m<id>.CleanToolModuleImpl in its zip) offers the host.
 * scan and clean put their answers in the given Bundle: scan a MALWARE_ARRAY of names found;
 * clean an optional CLEAN_ERROR (DEVICE_ADMIN_ACTIVE with DEACTIVE_COMPONENT_NAME,
 * UNINSTALL_REQUIRED with UNINSTALL_PACKAGE_NAME, ROOT_PERMISSION_DENIED, ...) or a CLEAN_WARN
 * (MAY_NOT_TOTALLY_CLEAN). clean reads MALWARE_ARRAY from the same Bundle when given.
 */
public interface CleanToolModule {

	int getId();

	String getName();

	int getVersion();

	void setEnv(Bundle env);

	void setScanTask(CleanToolScanTask task);

	void scan(Bundle result);

	void clean(Bundle result);
}
