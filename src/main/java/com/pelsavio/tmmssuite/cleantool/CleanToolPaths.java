/*
 * Paths and ServiceLocator keys shared by the clean tool; modulePath is resolved once when the
 * interface initializes, so the app context must already be registered in ServiceLocator.
 */
package com.pelsavio.tmmssuite.cleantool;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public interface CleanToolPaths {
    static final String modulePath = ((Context) ServiceLocator
            .get(AppKeys.appContext)).getDir("CTmodule",
            Context.MODE_PRIVATE).getAbsolutePath();

	static final ConfigKey<Boolean> isDeviceRoot = new ConfigKey<Boolean>(
			"CleanTool_IsDeviceRoot", false);
	
	static final ConfigKey<String> moduleSignature = new ConfigKey<String>(
			"CleanTool_ModuleSignature");
}
