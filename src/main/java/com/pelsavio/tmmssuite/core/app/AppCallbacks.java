package com.pelsavio.tmmssuite.core.app;

/**
 * Supplies the application's lists by type. BaseApplication asks for "Modules", "Monitors",
 * "Tasks" and "GlobalCallbackActions" to build the app Contract.
 */
public interface AppCallbacks {

	String[] getValues(String type);

}
