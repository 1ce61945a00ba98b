/*
 * Shared DataKey constants for app-wide values (context, contract, resources, locale, version,
 * build number, release type, reboot flag), plus action name strings. Interface fields are
 * implicitly public static final.
 */
package com.pelsavio.tmmssuite.core.app;

import com.pelsavio.tmmssuite.core.base.DataKey;

public interface AppKeys {
	
	final static DataKey KeyAppContext = new DataKey("TMMS_APP_CONTEXT");
	final static DataKey KeyAppContract = new DataKey("TMMS_CONTRACT");
	final static DataKey KeyAppResources = new DataKey("TMMS_RESOURCE");
	
	/**
	 * The second constructor argument pairs a value with the key name: "en" here, 0 for the build
	 * number, false for the reboot flag.
	 */
	final static DataKey KeyLocale = new DataKey("TMMS_LOCAL", "en");
	final static DataKey KeyFullVersionString = new DataKey("TMMS_FULL_VERSION");
	final static DataKey KeyBuildNumber = new DataKey ("TMMS_BUILD_NUMBER", 0);
	final static DataKey KeyReleaseType = new DataKey("TMMS_RELEASE_TYPE");
	
	final static DataKey KeyDeviceReboot = new DataKey("DEVICE_REBOOT", false);
	
	// Other names callers use for the keys above: the same DataKey objects.
	final static DataKey APP_CONTEXT = KeyAppContext;
	/**
	 * Being the same object, every alias reaches the same entry as KeyAppContext.
	 */
	final static DataKey CONTEXT = KeyAppContext;
	final static DataKey CONTEXT_KEY = KeyAppContext;
	final static DataKey KEY_CONTEXT = KeyAppContext;
	final static DataKey appContext = KeyAppContext;
	final static DataKey appContextKey = KeyAppContext;
	final static DataKey context = KeyAppContext;
	final static DataKey contextKey = KeyAppContext;
	final static DataKey key = KeyAppContext;
	final static DataKey BUILD_NUMBER = KeyBuildNumber;
	final static DataKey VERSION = KeyFullVersionString;
	final static DataKey DEVICE_RESTARTED = KeyDeviceReboot;
	
	/**
	 * These three keys are separate objects and alias nothing above.
	 */
	final static DataKey locationUploadingKey = new DataKey("LOCATION_UPLOADING", false);
	final static DataKey INIT_FLAG = new DataKey("INIT_FLAG");
	final static DataKey HELP_IMPROVE_TMMS = new DataKey("HELP_IMPROVE_TMMS");
    
    /**
     * Action names are plain Strings, not DataKeys; each value is its constant's name in upper
     * case with underscores.
     */
    final static String ActionAppInit = "ACTION_APP_INIT";
    final static String ActionBootCompleted = "ACTION_BOOT_COMPLETED";
    final static String ActionNotificationClear = "ACTION_NOTIFICATION_CLEAR";

}
